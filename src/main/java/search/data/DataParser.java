/*
 * Turns one JSON document into a SearchData tree of items and their field elements, plus per-field
 * weights, pinyin sets and tokens. The root needs a _packageName and a data array; type, weight,
 * simple_pinyin, full_pinyin and tokenList are optional. Null input, missing required keys or any
 * JSONException yields null. So one malformed entry read by a strict getter discards the whole
 * document.
 */
package search.data;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.opensearch.OpenSearchLog;

public class DataParser {

    public static SearchData parse(String json){
        if(json == null)
            return null;
        try{
            JSONObject rootData = new JSONObject(json);
            if(!rootData.has("_packageName"))
                return null;
            String packageName = rootData.getString("_packageName");
            if(packageName != null){
                if(!rootData.has("data"))
                    return null;
            }else{
                OpenSearchLog.debug("GlobalSearch.DataUtil","parseData: packageName not equal!");
                return null;
            }
            int type = -1;
            if(rootData.has("type"))
                type = rootData.getInt("type");
            SearchData searchData;
            // A negative or absent type goes to the one-argument constructor. For example, "type":
            // -5 ends up as the default type instead of throwing in the two-argument constructor.
            if(type >= 0)
                searchData = new SearchData(packageName,type);
            else
                searchData = new SearchData(packageName);
            // weight
            if(rootData.has("weight")){
                JSONArray weightArray = rootData.optJSONArray("weight");
                if(weightArray != null){
                    for(int i=0;i<weightArray.length();i++){
                        // Each weight entry must itself be an array, or getJSONArray throws and
                        // the parse returns null. Pairs of the wrong length are skipped:
                        // ["title","1.5"] stores weight 1.5 for field title, while ["title"] is
                        // ignored.
                        JSONArray itemArray = weightArray.getJSONArray(i);
                        if(itemArray == null || itemArray.length() != 2){
                            continue;
                        }
                        // The weight is read as a string and parsed with Float.valueOf; a
                        // NumberFormatException is not a JSONException, so the catch below does
                        // not handle it.
                        searchData.putWeight(itemArray.getString(0),
                                Float.valueOf(itemArray.getString(1)));
                    }
                }
            }
            if(rootData.has("simple_pinyin")){
                JSONArray pinyinArray = rootData.optJSONArray("simple_pinyin");
                if(pinyinArray != null){
                    for(int i=0;i<pinyinArray.length();i++){
                        String item = pinyinArray.optString(i);
                        if(item != null)
                            searchData.addSimplePinyin(item);
                    }
                }
            }
            if(rootData.has("full_pinyin")){
                JSONArray pinyinArray = rootData.optJSONArray("full_pinyin");
                if(pinyinArray != null){
                    for(int i=0;i<pinyinArray.length();i++){
                        String item = pinyinArray.optString(i);
                        if(item != null)
                            searchData.addFullPinyin(item);
                    }
                }
            }
            // data
            JSONArray dataArray = rootData.getJSONArray("data");
            if(dataArray != null){
                for(int i=0;i<dataArray.length();i++){
                    // Every data entry must be an object; entries lacking _id are skipped.
                    JSONObject obj = dataArray.getJSONObject(i);
                    if(obj.has("_id")){
                        SearchItem item = new SearchItem(obj.getString("_id"));
                        Iterator<String> keys = obj.keys();
                        while(keys.hasNext()){
                            String key = keys.next();
                            if("_id".equals(key))
                                continue;
                            // Every key other than _id must map to an array, or the whole parse
                            // fails. Only two-entry arrays of [values, weight] become elements.
                            JSONArray content = obj.getJSONArray(key);
                            if(content != null && content.length() == 2){
                                JSONArray elementArray = content.optJSONArray(0);
                                // An empty values array drops the field. Example: "title":
                                // [["Maps","Navigation"], 3] becomes element title with two values
                                // and weight 3. optInt gives 0 when the second entry is not a
                                // number.
                                if(elementArray != null && elementArray.length() > 0){
                                    ArrayList<String> data = new ArrayList<>();
                                    for(int j=0;j<elementArray.length();j++){
                                        String element = elementArray.optString(j);
                                        if(element != null)
                                            data.add(element);
                                    }
                                    item.addElement(new SearchElement(key,data,
                                            content.optInt(1)));
                                }
                            }
                        }
                        // The item is added even if none of its fields produced an element.
                        searchData.addItem(item);
                    }
                }
            }
            if(rootData.has("tokenList")) {
                JSONArray tokenList = rootData.getJSONArray("tokenList");
                if(tokenList != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for(int i = 0; i < tokenList.length(); i++) {
                        list.add(tokenList.getString(i));
                    }
                    // Tokens stay null on SearchData unless tokenList is present.
                    searchData.setTokens(list);
                }
            }
            return searchData;
        }catch (JSONException e){
            OpenSearchLog.error("GlobalSearch.DataUtil","parseJsonString exception!",e);
        }
        return null;
    }
}
