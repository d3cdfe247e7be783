/*
 * Holds a carousel hot word (id, text and time) mapped by Gson, plus a HotWordExtra that collects
 * reporting fields. Every setter first creates the extra if it is missing, then forwards to a
 * HotWordExtra setter. Numeric values are often converted to strings on the way, so the setters
 * can be called in any order. getRequestId is the one accessor that does not create the extra; it
 * returns "" while none exists.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.vivo.puresearch.client.utils.WidgetStyleUtils;

/**
 * Description: 轮播热词数据类，包含热词、id、时间和上报埋点所需的额外信息
 */
public class HotWord {

  /**
   * 热词ID
   */
  @SerializedName("id")
  public String id;

  /**
   * 热词内容
   */
  @SerializedName("word")
  public String mWord;

  /**
   * 热词时间
   */
  @SerializedName("time")
  public long time;

  /**
   * 热词上报额外信息
   */
  @SerializedName("extra")
  public HotWordExtra extra;

  public HotWord(String id, String word, long time) {
    this.id = id;
    mWord = word;
    this.time = time;
  }

  /**
   * The age is currentTime - time, in whatever unit both values share. Example: time 1000 and
   * currentTime 4000 yield "3000". The style code is looked up from pkgName, and type and
   * exposeTime are passed as strings.
   */
  public void fillExtra(long currentTime, String pkgName, int type, long exposeTime) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    extra.setTopWordInfo(mWord, id, String.valueOf(time), String.valueOf(currentTime - time),
        WidgetStyleUtils.getStyleCode(pkgName), String.valueOf(type), String.valueOf(exposeTime));
  }

  public boolean hasWord() {
    // Both a null word and an empty word count as having no word.
    return !TextUtils.isEmpty(mWord);
  }

  public String getRequestId() {
    if (extra == null) {
      return "";
    }
    return extra.getRequestId();
  }

  public void setPosition(int position) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    extra.setExpSource(String.valueOf(position));

  }

  /**
   * Marks the extra as a guide entry and stores its feature id, dark word and show style together.
   */
  public void setClickInfo(int featureId, String guideDarkWord, int guideWordShowStyle) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    extra.setGuideWord(true);
    extra.setGuideFeatureId(featureId);
    extra.setGuideDarkWord(guideDarkWord);
    extra.setGuideWordType(guideWordShowStyle);
  }

  /**
   * Writes the same hot word id as setPushBigHotspotId, so whichever runs last wins.
   */
  public void setSource(String source) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    extra.setHotWordId(source);
  }

  public void setBuildIn(boolean flagG) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    extra.setBuildInWord(flagG);
  }

  public void setShowHotListRemind(boolean flagH) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    extra.setHotListRemind(flagH);
  }

  public void setShownLeftIconId(String numberType) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    extra.setIconType(numberType);
  }

  /**
   * pctr值
   */
  public void setScore(double score) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    // String.valueOf(double) formats the score. Examples: 0.25 becomes "0.25", 1 becomes "1.0",
    // and 0.0001 becomes "1.0E-4".
    extra.setPctr(String.valueOf(score));
  }

  public void setInsertPosition(int position) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    extra.setPosition(String.valueOf(position));
  }

  public void setPushBigHotspotId(String hotWordId) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    // Writes the same id to both the hot word id and the push id fields, replacing any id written
    // earlier by setSource.
    extra.setHotWordId(hotWordId);
    extra.setPushBigHotspotId(hotWordId);
  }

  public void setChangeCount(int realRank) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    extra.setRealRank(realRank);
  }

  public void setRequestId(String requestId) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    extra.setRequestId(requestId);
  }

  public void setInRequest(boolean flagO) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    // The boolean is stored as request status 1 (true) or 0 (false).
    extra.setRequestStatus(flagO ? 1 : 0);
  }

  public void setTriple(int isResident, int residentType, int residentSubType) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    extra.setResidentInfo(isResident, residentType, residentSubType);
  }

  public void setSpaceCleanFunctionType(int countQ) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    // Sets the space-clean flag along with the function type, so a type is never stored without
    // the flag.
    extra.setSpaceClean(true);
    extra.setFunctionType(countQ);
  }


  public void setTextRemindFunction(int functionType) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    extra.setTextRemind(true);
    extra.setTextRemindFunctionType(functionType);
  }

  public void setUuid(String carouselUuid) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    extra.setUuid(carouselUuid);
  }

  public void setWidgetStatus(int visibility) {
    if (extra == null) {
      extra = new HotWordExtra();
    }
    // The visibility int is stored as text. Example: View.GONE (8) becomes "8".
    extra.setWidgetVisibilityStatus(String.valueOf(visibility));
  }

  @Override
  public String toString() {
    return "HotWord{" +
        "id='" + id + '\'' +
        ", mWord='" + mWord + '\'' +
        ", time=" + time +
        ", extra=" + extra +
        '}';
  }
}
