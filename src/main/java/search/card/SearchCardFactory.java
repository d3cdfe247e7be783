/*
 * Builds search cards from integer type tags grouped into a primary list and a secondary list,
 * creating and returning them in list order. createCard gives null for unknown tags and for the
 * global search tag when the required app version is missing, and both list builders drop those
 * nulls.
 */
package search.card;

import android.content.Context;

import app.search.card.GlobalSearchCard;

import com.vivo.puresearch.client.search.card.history.HistoryCard;
import com.vivo.puresearch.client.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import search.appsug.AppSugCard;
import search.associate.AssociativeWordCard;

/**
 * 创建搜索卡片
 *
 */
public class SearchCardFactory {

    private static final int TAG_APP = 0;
    private static final int TAG_HISTORY = 1;
    private static final int TAG_GLOBAL_SEARCH = 2;
    private static final int TAG_ASSOCIATE = 3;
    private static final int TAG_SEARCH_GUIDE = 4;

    /**
     * 一级卡片类型
     */
    public static final List<Integer> PRIMARY_CARD_TYPES;
    /**
     * 二级卡片类型
     */
    public static final List<Integer> SECONDARY_CARD_TYPES;

    static {
        // Primary order is app, guide, history, so the guide card (tag 4) is created before
        // history (tag 1).
        ArrayList<Integer> primaryCardTypes = new ArrayList<>(3);
        primaryCardTypes.add(TAG_APP);
        primaryCardTypes.add(TAG_SEARCH_GUIDE);
        primaryCardTypes.add(TAG_HISTORY);
        // These public lists are plain ArrayLists, so any change to them alters what later builder
        // calls create.
        PRIMARY_CARD_TYPES = primaryCardTypes;

        ArrayList<Integer> secondaryCardTypes = new ArrayList<>(2);
        secondaryCardTypes.add(TAG_GLOBAL_SEARCH);
        secondaryCardTypes.add(TAG_ASSOCIATE);
        SECONDARY_CARD_TYPES = secondaryCardTypes;

    }

    /**
     * 创建{@link SearchCard}
     *
     * @param type         0 应用推荐，2 全局搜索小窗口，1 历史记录，3 联想卡，4 引导卡片
     * @param isTransparent 是否卡片背景透明
     */
    public static SearchCard createCard(Context context, int type, boolean isTransparent) {
        switch (type) {
            case TAG_APP: {
                return new AppSugCard(context, isTransparent);
            }
            case TAG_HISTORY: {
                return new HistoryCard(context, isTransparent);
            }
            case TAG_ASSOCIATE: {
                return new AssociativeWordCard(context, isTransparent);
            }
            case TAG_SEARCH_GUIDE:{
                return new GuideSearchCard(context,isTransparent);
            }
            case TAG_GLOBAL_SEARCH: {
                // Built only when CommonUtils reports the named package at version 52300 or later;
                // otherwise this tag yields null.
                boolean existGlobalSearch = CommonUtils.isPackageVersionAtLeast(context, "com.vivo.globalsearch", 52300);
                return existGlobalSearch ? new GlobalSearchCard(context, isTransparent) : null;
            }
        }
        // Tags outside 0 to 4 fall through to here.
        return null;
    }

    /**
     * @param isTransparent 是否使用透明背景的卡片
     */
    public static List<SearchCard> createPrimaryCards(Context context, boolean isTransparent) {
        List<SearchCard> cardList = new ArrayList<>();
        for (Integer type : PRIMARY_CARD_TYPES) {
            // Each primary tag maps straight to a constructor, so this list gets three cards
            // unless a constructor throws.
            SearchCard card = createCard(context, type, isTransparent);
            if (card != null) {
                cardList.add(card);
            }
        }
        return cardList;
    }

    /**
     * @param isTransparent 是否使用透明背景的
     */
    public static List<SearchCard> createSecondaryCards(Context context, boolean isTransparent) {
        List<SearchCard> cardList = new ArrayList<>();
        for (Integer type : SECONDARY_CARD_TYPES) {
            // Because nulls are skipped, the secondary list holds only the associative card when
            // the global search check fails, and two cards otherwise.
            SearchCard card = createCard(context, type, isTransparent);
            if (card != null) {
                cardList.add(card);
            }
        }
        return cardList;
    }

}
