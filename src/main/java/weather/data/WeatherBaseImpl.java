/*
 * Reads cached weather data for one city from a content provider and packs it into a WeatherResult
 * for a caller of the listener interface. queryLocateCityWeatherInfo finds the city row marked as
 * local, and buildWeatherResult then loads that city's CityInfo. fillWeatherInfo uses the
 * request's bit mask to decide which per-topic query helpers run, such as live conditions, hourly
 * and daily forecasts, air, alerts and indices. Each helper opens its own cursor, reads by column
 * position, closes the cursor in a finally block, and returns null or an empty result on failure
 * instead of throwing. Most helpers pick their column set from a chain of provider version checks,
 * so newer providers yield more fields and older ones get defaults.
 */
package weather.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import b8.AnimationCallback;
import b8.LogUtils;
import b8.WeatherContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import w7.PendantStyleListener;
import x7.AirInfo;
import x7.AlertInfo;
import x7.CityInfo;
import x7.DayInfo;
import x7.DetailInfo;
import x7.HourInfo;
import x7.IndexInfo;
import x7.JsonUtils;
import x7.LiveInfo;
import y7.LocateRequest;
import z7.WeatherResult;

/**
 * Provides the override of queryLocateCityWeatherInfo from PendantStyleListener; every other query
 * method here feeds that one call.
 */
public class WeatherBaseImpl implements PendantStyleListener{
    private static final String TAG = "WeatherBaseImpl";
	/**
	 * Selection with three ? placeholders, so it needs three selection arguments; spaces are
	 * stripped from city, higher_city and province before each LIKE test.
	 */
	private static final String citySelection = "replace(city,' ','')like ? or replace(higher_city,' ','')like ? or replace(province,' ','')like ?";
	/**
	 * Same shape as citySelection, over city_en and higher_city_en, with province as the third
	 * column.
	 */
	private static final String cityEnSelection = "replace(city_en,' ','') like ? or replace(higher_city_en,' ','') like ? or replace(province,' ','')like ?";

	/**
	 * Projection of area, name, region, country and timezone columns, in the order callers would
	 * read them by index.
	 */
	private static final String[] cityColumns = new String[] { 
			"area_id",
			"city", 
			"city_en",
			"higher_city",
			"higher_city_en", 
			"province",
			"province_en", 
	        "country", 
	        "country_en",
	        "timezone"	};
			
	/**
	 * Oldest projection tier for queryCityInfo: indices 2 to 4 (timezone, local, recommend) are
	 * read by position, so new columns must go after them.
	 */
	private static final String[] basicCityColumns = new String[]{
			"area_id",
			"city",
			"timezone",
			"local",
			"recommend", 
			"added",
			"uvindex"
	};
	/**
	 * Projection for providers that pass supportsCityExtras; queryCityInfo reads indices 2 through
	 * 9, so the order here must match those reads.
	 */
	private static final String[] extendedCityColumns = new String[] {
            "area_id",
            "city",
            "timezone",
            "local",
            "recommend",
            "noticemark",
            "widgt_selected",
            "countrycode",
            "parent_id",
            "parent_city",
            "added",
            "uvindex"
    };
	/**
	 * Projection for the isVersionAtLeast(context, 6022) tier; positions 10 and 11 supply
	 * uvIndexUrl and pm25Url.
	 */
	private static final String[] detailCityColumns = new String[] {
            "area_id",
            "city",
            "timezone",
            "local",
            "recommend",
            "noticemark",
            "widgt_selected",
            "countrycode",
            "parent_id",
            "parent_city",
            "uvIndexUrl",
            "pm25Url",
            "added",
            "uvindex"
    };
	/**
	 * Newest projection tier: index 12 is read as the added string and index 13 as an int
	 * uvIndexLevel, so this order is tied to the reads in queryCityInfo.
	 */
	private static final String[] fullCityColumns = new String[] {
            "area_id",
            "city",
            "timezone",
            "local",
            "recommend",
            "noticemark",
            "widgt_selected",
            "countrycode",
            "parent_id",
            "parent_city",
            "uvIndexUrl",
            "pm25Url",
            "added",
            "uvIndexLevel"
    };
	
	/**
	 * Kept so every version check in the query helpers can be passed the same context.
	 */
	private Context context;
	/**
	 * Fetched once in the constructor and shared by every query in this class.
	 */
	private ContentResolver mContentResolver;

	public WeatherBaseImpl(Context context) {
		this.context = context;
		mContentResolver = context.getContentResolver();
	}
	
	private Uri appendUserId(Uri uri, int userId) {
		// A null URI passes through as null, so callers must handle a null result.
		if (uri == null) return null;
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			// Skipping URIs that already carry user info keeps a second prefix from being added,
			// so calling this twice on the same URI leaves it unchanged.
			if (!hasUserInfo(uri)) {
				Uri.Builder builder = uri.buildUpon();
				builder.encodedAuthority(userId + "@" + uri.getEncodedAuthority());
				LogUtils.d(TAG, "maybeAddUserId,uri:" + builder.build());
				uri = builder.build();
			}
		}
		return uri;
	}
	
	/**
	 * Treats both a null and an empty user-info part as having no user.
	 */
	private boolean hasUserInfo(Uri uri) {
		if (uri == null) return false;
		return !TextUtils.isEmpty(uri.getUserInfo());
	}

	@Override
	public WeatherResult queryLocateCityWeatherInfo(LocateRequest request) {
		WeatherResult weatherResult = new WeatherResult();
		if(request == null) {
			weatherResult.setCode(1);
			return weatherResult;
		}
		// The LBS state is queried and logged, but its value does not affect the lookup that
		// follows.
		queryLbsState();
		Cursor cursor = null;
		try {
			// Matches rows whose local column holds the literal text "local", ordered by orderid,
			// and uses only the first row.
			cursor = mContentResolver.query(WeatherContract.CITY_URI, new String[] { "area_id", "city" }, "local=?", new String[] { "local" }, "orderid");
			// If no local row exists, the fresh WeatherResult is returned without any code set
			// here.
			if (cursor != null && cursor.moveToFirst()) {
				String locationId = cursor.getString(0);
				String city = cursor.getString(1);
				weatherResult = buildWeatherResult(locationId, city, request);
			}
		} catch (Exception e) {
			weatherResult.setCode(2);
			LogUtils.e(TAG, "queryLocateCityWeatherInfo exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		LogUtils.d(TAG, "queryLocateCityWeatherInfo:" + weatherResult);
		return weatherResult;
	}
	/**
	 * Public entry that can also be called directly with a known city; it always starts from a new
	 * result, so nothing carries over between calls.
	 */
	public WeatherResult buildWeatherResult(String locationId, String city, LocateRequest request){
		WeatherResult weatherResult = new WeatherResult();	
		if(TextUtils.isEmpty(locationId) || TextUtils.isEmpty(city) || request == null) {
			weatherResult.setCode(1);
			return weatherResult;
		}
		// The city row must exist before any weather data is loaded; otherwise code 3 is returned
		// and the flag is never read.
		CityInfo cityInfo = queryCityInfo(locationId, city);
		if(null == cityInfo) {
			weatherResult.setCode(3);
			return weatherResult;
		}
		int infoFlag = request.getInfoFlag();
		// The single filled entry is stored under key 0.
		Map<Integer,JsonUtils> jsonUtilsMap = new HashMap<Integer,JsonUtils>();
		JsonUtils jsonUtils = new JsonUtils();
		jsonUtils.setCityInfo(cityInfo);
		// Passing uid -1 with hasUid false makes every helper query the plain URIs with no user
		// prefix.
		jsonUtils = fillWeatherInfo(jsonUtils,locationId, city, infoFlag, -1 , false);
		jsonUtilsMap.put(0,jsonUtils);//map里面只放一个weatherInfo
		weatherResult.setCode(0);
		weatherResult.setWeatherInfoMap(jsonUtilsMap);
		return weatherResult;
	}
	
	// infoFlag is a bit mask selecting which parts of the weather data are loaded
	JsonUtils fillWeatherInfo(JsonUtils jsonUtils,String locationId, String city, int infoFlag, int uid, boolean hasUid){
		LogUtils.d(TAG, "getWeatherInfoByIdAndCity() cityId: " + locationId + ", city: " + city
				+ ", infoFlag:" + infoFlag);
		// Helpers return null or an empty list on failure, so a requested part can still come back
		// empty here.
		if ((infoFlag & 1) == 1) {
			LiveInfo liveInfo = queryLiveInfo(locationId, city, uid, hasUid);
			jsonUtils.setLiveInfo(liveInfo);
		}
		if ((infoFlag & 2) == 2) {
			List<HourInfo> hourInfos = queryHourInfo(locationId, city, uid, hasUid);
			jsonUtils.setHourInfos(hourInfos);
		}
		if ((infoFlag & 4) == 4) {
			List<DayInfo> dayInfo = queryDayInfo(locationId, city, uid, hasUid);
			jsonUtils.setDayInfos(dayInfo);
		}
		if ((infoFlag & 8) == 8) {
			DetailInfo detailInfo = queryDetailInfo(locationId, city, uid, hasUid);
			jsonUtils.setDetailInfo(detailInfo);
		}
		if ((infoFlag & 0x10) == 16) {
			AirInfo airInfo = queryAirInfo(locationId, city, uid, hasUid);
			jsonUtils.setAirInfo(airInfo);
		}
		// Bit 0x20 stores only the first alert row, while bit 0x80 below stores every row from the
		// same alert URI; both can be set together.
		if((infoFlag & 0x20) == 32){
			AlertInfo alertInfo = queryAlertInfo(locationId, city, uid, hasUid);
			jsonUtils.setAlertInfo(alertInfo);
		}
		if((infoFlag & 0x40) == 64){
			List<IndexInfo> indexInfos = queryIndexInfo(locationId, city, uid, hasUid);
			jsonUtils.setIndexInfos(indexInfos);
		}
		if((infoFlag & 0x80) == 128){
			List<AlertInfo> alertInfos = queryAlertList(locationId, city, uid, hasUid);
			jsonUtils.setAlertInfos(alertInfos);
		}
		return jsonUtils;
	}


	/**
	 * Tiers are checked from the highest version threshold down, and the first one that passes
	 * picks the projection; only the first matching row is used. Returns null if no row matches or
	 * the query throws.
	 */
	private CityInfo queryCityInfo(String locationId, String city){
		Cursor cursor = null;
		CityInfo cityInfo = null;
		try {
			// Only this tier reads added and uvIndexLevel; the lower tiers pass "" and -1 for
			// them.
			if(AnimationCallback.isVersionAtLeast(context, 70000) ){
				cursor = mContentResolver.query(WeatherContract.CITY_URI, fullCityColumns, "area_id=? and city=?", new String[]{locationId,city}, null);
				if(cursor!=null && cursor.moveToFirst()){
					String timezone = cursor.getString(2);
					String local = cursor.getString(3);
					String recommend = cursor.getString(4);
					String noticemark = cursor.getString(5);
					String widgt_selected = cursor.getString(6);
					String countrycode = cursor.getString(7);
					String parentid = cursor.getString(8);
					String parentcity = cursor.getString(9);
					String uvIndexUrl = cursor.getString(10);
					String pm25Url = cursor.getString(11);
					String added = cursor.getString(12);
					int uvIndexLevel = cursor.getInt(13);
					// local becomes true for any value other than the empty string, which includes
					// a null column because "".equals(null) is false; recommend must be exactly
					// "recommend_auto", noticemark "1", and widgt_selected its own column name.
					cityInfo = new CityInfo(locationId, city, timezone, !"".equals(local),("recommend_auto".equals(recommend) ? true : false), ("1".equals(noticemark) ? true : false),
							("widgt_selected".equals(widgt_selected)  ? true : false), countrycode, parentid, parentcity, uvIndexUrl, pm25Url, added ,uvIndexLevel);
				}
				
			}else if(AnimationCallback.isVersionAtLeast(context, 6022)){
				cursor = mContentResolver.query(WeatherContract.CITY_URI, detailCityColumns, "area_id=? and city=?", new String[]{locationId,city}, null);
				if(cursor!=null && cursor.moveToFirst()){
					String timezone = cursor.getString(2);
					String local = cursor.getString(3);
					String recommend = cursor.getString(4);
					String noticemark = cursor.getString(5);
					String widgt_selected = cursor.getString(6);
					String countrycode = cursor.getString(7);
					String parentid = cursor.getString(8);
					String parentcity = cursor.getString(9);
					String uvIndexUrl = cursor.getString(10);
					String pm25Url = cursor.getString(11);
					cityInfo = new CityInfo(locationId, city, timezone, !"".equals(local),("recommend_auto".equals(recommend)? true : false), ("1".equals(noticemark) ? true : false),
							("widgt_selected".equals(widgt_selected)  ? true : false), countrycode, parentid, parentcity, uvIndexUrl, pm25Url, "", -1);
				}
			}else if(AnimationCallback.supportsCityExtras(context)){
				cursor = mContentResolver.query(WeatherContract.CITY_URI, extendedCityColumns, "area_id=? and city=?", new String[]{locationId,city}, null);
				if(cursor!=null && cursor.moveToFirst()){
					String timezone = cursor.getString(2);
					String local = cursor.getString(3);
					String recommend = cursor.getString(4);
					String noticemark = cursor.getString(5);
					String widgt_selected = cursor.getString(6);
					String countrycode = cursor.getString(7);
					String parentid = cursor.getString(8);
					String parentcity = cursor.getString(9);
					cityInfo = new CityInfo(locationId, city, timezone, !"".equals(local),("recommend_auto".equals(recommend)? true : false), ("1".equals(noticemark) ? true : false),
							("widgt_selected".equals(widgt_selected)  ? true : false), countrycode, parentid, parentcity, "", "", "", -1);
				}
			}else{
				cursor = mContentResolver.query(WeatherContract.CITY_URI, basicCityColumns, "area_id=? and city=?", new String[]{locationId,city}, null);
				if(cursor!=null && cursor.moveToFirst()){
					String timezone = cursor.getString(2);
					String local = cursor.getString(3);
					String recommend = cursor.getString(4);
					// In this oldest tier, recommend is compared with "recommend" rather than
					// "recommend_auto", and every field this tier does not fetch gets an empty
					// string or false.
					cityInfo = new CityInfo(locationId, city, timezone, !"".equals(local),("recommend".equals(recommend) ? true : false),
							false, false, "", "","", "" ,"", "", -1);
				}
			}
			LogUtils.d(TAG, "getCityInfoByIdAndCity:" + cityInfo.toString());
		} catch (Exception e) {
			LogUtils.e(TAG, "getCityInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return cityInfo;
	}
	/**
	 * Reads current conditions from the city table. Returns null on any exception, and also
	 * returns null when no row matches.
	 */
	private LiveInfo queryLiveInfo(String locationId, String city, int uid, boolean hasUid){
		Cursor cursor = null;
		LiveInfo liveInfo = null;
		// When hasUid is set, the URI is rewritten with appendUserId so the provider answers for
		// that user.
		Uri cityUri = hasUid ? appendUserId(WeatherContract.CITY_URI, uid) : WeatherContract.CITY_URI;
		try {
			if(AnimationCallback.isVersionAtLeast(context, 73002)){
				cursor = mContentResolver.query(cityUri, new String[]{"condition_real", "temp", "icon", "background",
                        "releasetime", "mobilelink", "last_hour_temp", "currentdate", "countryname",
                        "new_bg",
                        "updatetime",
                        "invalid",
                        "condition_real_code",
                        "uvindex",
                        "new_icon"},"area_id=? and city=?", new String[]{locationId,city},null);
				if(cursor!=null && cursor.moveToFirst()){
					String conditionreal = cursor.getString(0);
					String temp = cursor.getString(1);
					int icon = cursor.getInt(2);
					int background = cursor.getInt(3);
					String releasetime = cursor.getString(4);
					String mobilelink = cursor.getString(5);
					String last_hour_temp = cursor.getString(6);
					String currentdate = cursor.getString(7);
					String countryname = cursor.getString(8);
					int newBg = cursor.getInt(9);
					String update_time = cursor.getString(10);
					int mInValidTag = cursor.getInt(11);
					String condition_real_code = cursor.getString(12);
					int uvIndex = cursor.getInt(13);
					// Index 14 (new_icon) is read inline as the last constructor argument.
					liveInfo = new LiveInfo(conditionreal, temp, icon, background, releasetime,
		  					mobilelink, last_hour_temp, currentdate, countryname, newBg,update_time, mInValidTag,condition_real_code, uvIndex,cursor.getInt(14));
				}
				
			}else if(AnimationCallback.isVersionAtLeast(context, 6000))  {
			    cursor = mContentResolver.query(cityUri, new String[]{"condition_real", "temp", "icon", "background",
                        "releasetime", "mobilelink", "last_hour_temp", "currentdate", "countryname",
                        "new_bg",
                        "updatetime",
                        "invalid",
                        "condition_real_code",
                        "uvindex"},"area_id=? and city=?", new String[]{locationId,city},null);
                if(cursor!=null && cursor.moveToFirst()){
                    String conditionreal = cursor.getString(0);
                    String temp = cursor.getString(1);
					int icon = cursor.getInt(2);
                    int background = cursor.getInt(3);
                    String releasetime = cursor.getString(4);
                    String mobilelink = cursor.getString(5);
                    String last_hour_temp = cursor.getString(6);
                    String currentdate = cursor.getString(7);
                    String countryname = cursor.getString(8);
                    int newBg = cursor.getInt(9);
                    String update_time = cursor.getString(10);
                    int mInValidTag = cursor.getInt(11);
                    String condition_real_code = cursor.getString(12);
                    int uvIndex = cursor.getInt(13);
                    // Without a new_icon column, the legacy icon value is passed again in its
                    // place.
                    liveInfo = new LiveInfo(conditionreal, temp, icon, background, releasetime,
                  		mobilelink, last_hour_temp, currentdate, countryname, newBg,update_time, mInValidTag,condition_real_code, uvIndex,icon);
                }
			}else{
				cursor = mContentResolver.query(cityUri, new String[]{"condition_real", "temp", "icon", "background",
                        "releasetime", "mobilelink"
                },"area_id=? and city=?", new String[]{locationId,city},null);
				if(cursor!=null && cursor.moveToFirst()){
					String conditionreal = cursor.getString(0);
					String temp = cursor.getString(1);
					int icon = cursor.getInt(2);
					int background = cursor.getInt(3);
					String releasetime = cursor.getString(4);
					String mobilelink = cursor.getString(5);
					// The short constructor is used because this tier only has the first six
					// columns; icon is passed twice, as in the tier above.
					liveInfo = new LiveInfo(conditionreal, temp, icon, background, releasetime,
		  					mobilelink,icon);
				}
			}	
		} catch (Exception e) {
			LogUtils.e(TAG, "getLiveInfoByIdAndCity exception:" + e.getMessage());
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return liveInfo;
	}
	/**
	 * Builds one HourInfo per row in cursor order. Returns null when there are no rows; if a read
	 * fails partway, the rows added so far are returned.
	 */
	private List<HourInfo> queryHourInfo(String locationId, String city, int uid, boolean hasUid){
		Cursor cursor = null;
		List<HourInfo> hourInfos = null;
		Uri hourUri = hasUid ? appendUserId(WeatherContract.HOUR_URI, uid) : WeatherContract.HOUR_URI;
		try {
			if(AnimationCallback.isVersionAtLeast(context, 73002)){
				// Index 7 (new_pic) supplies the separate new picture code; the lower tiers reuse
				// pic for it.
				cursor = mContentResolver.query(hourUri,new String[]{"time", "temp", "pic", "count",
                        "mobilelink","prob","pm25_index", "new_pic"},"area_id=? and city=?", new String[]{locationId,city},null);
				if(cursor!=null && cursor.moveToFirst()){
					hourInfos = new ArrayList<HourInfo>();
					do{
						String time = cursor.getString(0);
						String temp = cursor.getString(1);
						int pic = cursor.getInt(2);
						int count = cursor.getInt(3);
						String mobilelink = cursor.getString(4);
						String prob = cursor.getString(5);
						String pm25_index = cursor.getString(6);
						int newHourPic = cursor.getInt(7);
						hourInfos.add(new HourInfo(time,temp,pic,count,mobilelink,prob,pm25_index,newHourPic));
					}while(cursor.moveToNext());
				}
			}else if(AnimationCallback.isVersionAtLeast(context, 6022)){
			    cursor = mContentResolver.query(hourUri,new String[]{
	                        "time",
	                        "temp",
	                        "pic",
	                        "count",
	                        "mobilelink",
	                        "prob",
                            "pm25_index"
	                     },"area_id=? and city=?", new String[]{locationId,city},null);
                if(cursor!=null && cursor.moveToFirst()){
                    hourInfos = new ArrayList<HourInfo>();
                    do{
                        String time = cursor.getString(0);
                        String temp = cursor.getString(1);
                        int pic = cursor.getInt(2);
                        int count = cursor.getInt(3);
                        String mobilelink = cursor.getString(4);
                        String prob = cursor.getString(5);
                        String pm25_index = cursor.getString(6);
                        hourInfos.add(new HourInfo(time, temp, pic, count, mobilelink, prob, pm25_index,pic));
                    }while(cursor.moveToNext());
                }
			}else if(AnimationCallback.supportsForecastExtras(context)){
				cursor = mContentResolver.query(hourUri,new String[]{"time", "temp", "pic", "count",
                        "mobilelink", "prob"},"area_id=? and city=?", new String[]{locationId,city},null);
				if(cursor!=null && cursor.moveToFirst()){
					hourInfos = new ArrayList<HourInfo>();
					do{
						String time = cursor.getString(0);
						String temp = cursor.getString(1);
						int pic = cursor.getInt(2);
						int count = cursor.getInt(3);
						String mobilelink = cursor.getString(4);
						String prob = cursor.getString(5);
						hourInfos.add(new HourInfo(time,temp,pic,count,mobilelink,prob, pic));
					}while(cursor.moveToNext());
				}
			}else{
				// Base tier: only time, temp, pic, count and mobilelink, with pic reused as the
				// final argument.
				cursor = mContentResolver.query(hourUri,new String[]{"time", "temp", "pic", "count",
                        "mobilelink"},"area_id=? and city=?", new String[]{locationId,city},null);
				if(cursor!=null && cursor.moveToFirst()){
					hourInfos = new ArrayList<HourInfo>();
					do{
						String time = cursor.getString(0);
						String temp = cursor.getString(1);
						int pic = cursor.getInt(2);
						int count = cursor.getInt(3);
						String mobilelink = cursor.getString(4);
						hourInfos.add(new HourInfo(time,temp,pic,count,mobilelink,pic));
					}while(cursor.moveToNext());
				}
			}	
		} catch (Exception e) {
			LogUtils.e(TAG, "getHourInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return hourInfos;
	}
	/**
	 * One DayInfo per row in cursor order; null when no rows; a failure partway through keeps the
	 * days already added.
	 */
	private List<DayInfo> queryDayInfo(String locationId, String city, int uid, boolean hasUid){
		Cursor cursor = null;
		DayInfo dayInfo = null;
		List<DayInfo> dayInfos = null;
		Uri dayUri = hasUid ? appendUserId(WeatherContract.DAY_URI, uid) : WeatherContract.DAY_URI;
		try {
			if(AnimationCallback.isVersionAtLeast(context, 73002)){
				cursor = mContentResolver.query(dayUri, new String[]{"date", "week",
						"high", "low", "prob", "mobilelink",
                        "condition", "icon", "new_icon",
                        "sunrise", "sunset"
    }, "area_id=? and city=?",  new String[]{locationId,city},null);
				if(cursor!=null && cursor.moveToFirst()){
					dayInfos = new ArrayList<DayInfo>();
					do{
					    // Arguments are passed by position in the order of the projection above;
					    // index 8 (new_icon) is the only value the lower tiers lack.
					    dayInfo = new DayInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6),
                                cursor.getInt(7), cursor.getInt(8),
                                cursor.getString(9), cursor.getString(10)
                        );
					    dayInfos.add(dayInfo);
					}while(cursor.moveToNext());
				}	
			}else if(AnimationCallback.supportsForecastExtras(context)){
				cursor = mContentResolver.query(dayUri,new String[]{"date", "week",
                        "high", "low", "prob", "mobilelink",
                        "condition", "icon",
                        "sunrise", "sunset"

},"area_id=? and city=?",new String[]{locationId,city},null);
				if(cursor!=null && cursor.moveToFirst()){
					dayInfos = new ArrayList<DayInfo>();
					do{
						String date = cursor.getString(0);
						String week = cursor.getString(1);
						String high = cursor.getString(2);
						String low = cursor.getString(3);
						String prob = cursor.getString(4);
						String mobilelink = cursor.getString(5);
						String condition = cursor.getString(6);
						int icon = cursor.getInt(7);
						String sunrise = cursor.getString(8);
						String sunset = cursor.getString(9);
						dayInfos.add(new DayInfo(date, week,high,low,prob,mobilelink,condition,icon, icon, sunrise,sunset));
					}while(cursor.moveToNext());
				}
			}else{
				cursor = mContentResolver.query(dayUri,new String[]{
						"date",
						"week",
						"high",
						"low",
						"mobilelink",
						"condition",
						"icon"}, "area_id=? and city=?", new String[]{locationId,city}, null);
				if(cursor!=null && cursor.moveToFirst()){
					dayInfos = new ArrayList<DayInfo>();
					do{
						String date = cursor.getString(0);
						String week = cursor.getString(1);
						String high = cursor.getString(2);
						String low = cursor.getString(3);
						String mobilelink = cursor.getString(4);
						String condition = cursor.getString(5);
						int icon = cursor.getInt(6);
						// Fields this base tier does not fetch (prob, sunrise, sunset) are passed
						// as empty strings, and icon also fills the new-icon slot.
						dayInfos.add(new DayInfo(date, week,high,low,"",mobilelink,condition,icon, icon, "", ""));
					}while(cursor.moveToNext());
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "getDayInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return dayInfos;
	}

	/**
	 * Combines two queries: sunrise, sunset, feels-like, humidity and the direction and wind
	 * columns from the first day row, then pressure from the city row. Returns null only when both
	 * give nothing.
	 */
	private DetailInfo queryDetailInfo(String locationId, String city, int uid, boolean hasUid){
		Cursor cursor = null;
		DetailInfo detailInfo = null;
		Uri dayUri = hasUid ? appendUserId(WeatherContract.DAY_URI, uid) : WeatherContract.DAY_URI;
		try {
			cursor = mContentResolver.query(dayUri, new String[]{
					"sunrise",
					"sunset",
					"feelslike",
					"humidity",
					"direction",
					"wind" },"area_id=? and city=?", new String[]{locationId,city}, null);
			if(cursor!=null && cursor.moveToFirst()){
					String sunrise = cursor.getString(0);
					String sundown = cursor.getString(1);
					String feelslike = cursor.getString(2);
					String humidity = cursor.getString(3);
					// The direction column goes into speed and the wind column into windspeed, and
					// both are passed to the constructor by position.
					String speed = cursor.getString(4);
					String windspeed = cursor.getString(5);
					detailInfo = new DetailInfo(sunrise, sundown, feelslike, humidity, speed, windspeed, "");
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "getDetailInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The pressure lookup runs even when the day query failed, so pressure can still come back
		// on its own.
		Uri cityUri = hasUid ? appendUserId(WeatherContract.CITY_URI, uid) : WeatherContract.CITY_URI;
		// Clearing the reference means that if the second query throws before assigning, the
		// finally below does not close the first cursor a second time.
		cursor = null;
		try {
			cursor = mContentResolver.query(cityUri, new String[]{
					"pressure"
			},"area_id=? and city=?", new String[]{locationId,city}, null);
			if(cursor != null && cursor.moveToFirst()){
				String pressure = cursor.getString(0);
				if(null != detailInfo) {
					detailInfo.setPressure(pressure);
				} else {
					// With no day row, a DetailInfo is built with empty strings for every field
					// except pressure.
					detailInfo= new DetailInfo("","","","","","",pressure);
				}
			}
		} catch (Exception e) {
			LogUtils.e(TAG,"getDetailInfoByIdAndCity exception:" + e.getMessage());
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return detailInfo;
	}
	
	/**
	 * Returns only the first alert row, or null when there is none; the 75100 tier adds
	 * descriptionEn, and the older tier passes "" for it.
	 */
	private AlertInfo queryAlertInfo(String locationId, String city, int uid, boolean hasUid) {
		Cursor cursor = null;
		AlertInfo alertInfo = null;
		Uri alertUri = hasUid ? appendUserId(WeatherContract.ALERT_URI, uid) : WeatherContract.ALERT_URI;
		try {
			if (AnimationCallback.isVersionAtLeast(context, 75100)) {
                cursor = mContentResolver.query(alertUri,
                        new String[] {"type",
                                "level",
                                "description",
                                "content",
                                "publisher",
                                "descriptionEn" },
                        "area_id=? and city=?",
                        new String[] { locationId, city }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String type = cursor.getString(0);
                    String level = cursor.getString(1);
                    String desc = cursor.getString(2);
                    String content = cursor.getString(3);
                    String publisher = cursor.getString(4);
                    String descriptionEn = cursor.getString(5);
                    alertInfo = new AlertInfo(type, level, desc, content, publisher, descriptionEn);
                }
            } else {
                cursor = mContentResolver.query(alertUri,
                        new String[] { "type",
                                "level",
                                "description",
                                "content", "publisher" },
                                "area_id=? and city=?", new String[] { locationId, city }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String type = cursor.getString(0);
                    String level = cursor.getString(1);
                    String desc = cursor.getString(2);
                    String content = cursor.getString(3);
                    String publisher = cursor.getString(4);
                    alertInfo = new AlertInfo(type, level, desc, content, publisher, "");
                }
            }
		} catch (Exception e) {
			LogUtils.e(TAG, "getAlertInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return alertInfo;
	}
	
	/**
	 * Unlike the other list helpers, this one starts with an empty list, so callers get an empty
	 * or partial list instead of null on no rows or on failure.
	 */
	private List<AlertInfo> queryAlertList(String locationId, String city, int uid, boolean hasUid) {
		Cursor cursor = null;
		List<AlertInfo> alertInfos = new ArrayList<AlertInfo>();
		Uri alertUri = hasUid ? appendUserId(WeatherContract.ALERT_URI, uid) : WeatherContract.ALERT_URI;
		try {
            if (AnimationCallback.isVersionAtLeast(context, 75100)) {
                cursor = mContentResolver.query(alertUri,
                        new String[] {"type",
                                "level",
                                "description",
                                "content",
                                "publisher",
                                "descriptionEn" },
                                "area_id=? and city=?",
                        new String[] { locationId, city }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String type = cursor.getString(0);
                        String level = cursor.getString(1);
                        String desc = cursor.getString(2);
                        String content = cursor.getString(3);
                        String publisher = cursor.getString(4);
                        String descriptionEn = cursor.getString(5);
                        alertInfos.add(new AlertInfo(type, level, desc, content, publisher,
                                descriptionEn));
                    } while (cursor.moveToNext());
                }
            } else {
                cursor = mContentResolver.query(alertUri, new String[] {
                        "type",
                        "level",
                        "description",
                        "content",
                        "publisher" }, "area_id=? and city=?",
                        new String[] { locationId, city }, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String type = cursor.getString(0);
                        String level = cursor.getString(1);
                        String desc = cursor.getString(2);
                        String content = cursor.getString(3);
                        String publisher = cursor.getString(4);
                        alertInfos.add(new AlertInfo(type, level, desc, content, publisher, ""));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getAlertListInfoByIdAndCity exception:" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
		return alertInfos;
	}

	/**
	 * Reads only the first air row; levelCode is read as an int, and the other fields are strings,
	 * passed in projection order.
	 */
	private AirInfo queryAirInfo(String locationId, String city, int uid, boolean hasUid) {
		Cursor cursor = null;
		AirInfo airInfo = null;
		Uri airUri = hasUid ? appendUserId(WeatherContract.AIR_URI, uid) : WeatherContract.AIR_URI;
		try {
			cursor = mContentResolver.query(airUri, new String[] {
					"level_code","level",
					"aqi","pm25",
					"mobilelink" },"area_id=? and city=?", new String[] { locationId, city }, null);
			if(cursor!=null && cursor.moveToFirst()){
				int levelCode = cursor.getInt(0);
				String level = cursor.getString(1);
				String aqi = cursor.getString(2);
				String pm25 = cursor.getString(3);
				String mobilelink = cursor.getString(4);
				airInfo = new AirInfo(levelCode, level, aqi, pm25, mobilelink);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "getAirInfoByIdAndCity exception:" + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return airInfo;
	}

	/**
	 * Splits one index row into three IndexInfo entries with types 1, 2 and 3 for the dress,
	 * comfort and spf column groups, always in that order. Returns null when there is no row.
	 */
	private List<IndexInfo> queryIndexInfo(String locationId, String city, int uid, boolean hasUid) {
		Cursor cursor = null;
		List<IndexInfo> indexInfos = null;
		Uri indexUri = hasUid ? appendUserId(WeatherContract.INDEX_URI, uid) : WeatherContract.INDEX_URI;
		try {
			cursor = mContentResolver.query(indexUri, new String[] {
					"dress_index","dress_category",
					"dress_details","comfort_index",
					"comfort_category", "comfort_details",
					"spf_index", "spf_category", "spf_details"
}, "area_id=? and city=?", new String[]{locationId,city}, null);
			if(cursor != null && cursor.moveToFirst()){
				int dressIndex = cursor.getInt(0);
				String dressCategory = cursor.getString(1);
				String dressDetails = cursor.getString(2);
				int comfortIndex = cursor.getInt(3);
				String comfortCategory = cursor.getString(4);
				String comfortDetails = cursor.getString(5);
				int spfIndex = cursor.getInt(6);
				String spfCategory = cursor.getString(7);
				String spfDetails = cursor.getString(8);
				// The list is created only after all nine columns have been read, so a failing
				// read returns null instead of a partial list.
				indexInfos = new ArrayList<IndexInfo>();
				IndexInfo indexInfo = new IndexInfo(1, dressIndex, dressCategory, dressDetails);
				IndexInfo indexInfo1 = new IndexInfo(2, comfortIndex, comfortCategory, comfortDetails);
				IndexInfo indexInfo2 = new IndexInfo(3, spfIndex, spfCategory, spfDetails);
				indexInfos.add(indexInfo);
				indexInfos.add(indexInfo1);
				indexInfos.add(indexInfo2);
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "getIndexInfoByIdAndCity exception:"+ e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return indexInfos;
	}
	
	/**
	 * Reads lbsstate from the row with _id 1. Returns -1 when that row is missing or the query
	 * throws.
	 */
	public int queryLbsState() {
		int lbsstate = -1;
		Cursor cursor = null;
		try {
			cursor = mContentResolver.query(WeatherContract.LBS_URI, new String[]{"lbsstate"}, "_id=1", null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// The column is looked up by name instead of by position 0.
				lbsstate = cursor.getInt(cursor.getColumnIndex("lbsstate"));
			}
		} catch (Exception e) {
			LogUtils.e(TAG, "isLbStateOn exception " + e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		LogUtils.d(TAG, "isLbStateOn:" + lbsstate);
		return lbsstate;
	}
}
