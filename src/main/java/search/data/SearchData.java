/*
 * Holds the parsed result for one package: an ordered list of items, weights per field name,
 * de-duplicated simple and full pinyin strings, and an optional token list. Collections are filled
 * through the add and put methods. The getters hand back the live lists, so changes made by
 * callers affect this object.
 */
package search.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class SearchData {
    private String packageName;
    /**
     * Kept when the one-argument constructor is used, for example when no non-negative type was
     * parsed.
     */
    private int type = 1000;
    private ArrayList<SearchItem> items;
    private HashMap<String, Float> weights;
    private HashSet<String> simplePinyin;
    private HashSet<String> fullPinyin;
    /**
     * Null until setTokens is called.
     */
    private ArrayList<String> tokens = null;

    public SearchData(String packageName){
        items = new ArrayList<SearchItem>();
        weights = new HashMap<String, Float>();
        simplePinyin = new HashSet<String>();
        fullPinyin = new HashSet<String>();
        if(packageName == null){
            throw new NullPointerException("SearchData: package is null!");
        }
        this.packageName = packageName;
    }

    public SearchData(String packageName,int type){
        items = new ArrayList<SearchItem>();
        weights = new HashMap<String, Float>();
        simplePinyin = new HashSet<String>();
        fullPinyin = new HashSet<String>();
        // Collections are allocated first; a negative type or a null package then throws before
        // any field is set.
        if(type<0){
            throw new RuntimeException("Type not right");
        }
        if(packageName == null){
            throw new NullPointerException("SearchData: package is null!");
        }
        this.type = type;
        this.packageName = packageName;
    }

    public void addItem(SearchItem item){
        items.add(item);
    }

    public void addFullPinyin(String token){
        fullPinyin.add(token);
    }

    public void addSimplePinyin(String token){
        simplePinyin.add(token);
    }

    public void putWeight(String field,float weight){
        // A repeated field name overwrites its earlier weight.
        weights.put(field,weight);
    }

    public ArrayList<SearchItem> getItems() {
        return items;
    }

    public ArrayList<String> getTokens() {
        return tokens;
    }

    public void setTokens(ArrayList<String> tokens) {
        this.tokens = tokens;
    }

    /**
     * Only package, type and items are printed; weights, pinyin and tokens are left out.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Package: ");
        builder.append(packageName);
        builder.append(", Type: ");
        builder.append(type);
        builder.append(": \n ");
        for(SearchItem item : items){
            builder.append(item.toString());
        }
        return builder.toString();
    }
}
