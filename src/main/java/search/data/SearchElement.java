/*
 * Holds one field of a search item: its name, its string values and an integer weight. The
 * constructor copies the given values into its own list, so later changes to the caller's list do
 * not show here. A null list becomes an empty one.
 */
package search.data;

import java.util.ArrayList;

public class SearchElement {
    private String field;
    private ArrayList<String> values;
    private int weight = 0;

    public SearchElement(String field,ArrayList<String> values,int weight){
        this.values = new ArrayList<>();
        if(field == null){
            throw new NullPointerException("Element filed is null!");
        }
        this.field = field;
        if(values != null)
            this.values.addAll(values);
        this.weight = weight;
    }

    public String getField() {
        return field;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        StringBuilder builder  = new StringBuilder();
        builder.append(field);
        builder.append(":[");
        // Every value is followed by a comma, so values Maps and Navigation print as
        // title:[Maps,Navigation,].
        for(String str : values){
            builder.append(str);
            builder.append(",");
        }
        builder.append("]");
        return builder.toString();
    }
}
