/*
 * Groups the elements of one search result under a required non-null ID, in the order they were
 * added. toString prints the id, then each element followed by "; " inside braces, and ends with a
 * newline. For one element this gives, for example, id: 7 {title:[Maps,]; }.
 */
package search.data;

import java.util.ArrayList;

public class SearchItem {
    private String itemId = null;
    private ArrayList<SearchElement> elements;

    public SearchItem(String itemId){
        elements = new ArrayList<SearchElement>();
        if(itemId == null){
            throw new NullPointerException("SearchItem need a non-null ID !");
        }
        this.itemId = itemId;
    }

    public void addElement(SearchElement element){
        elements.add(element);
    }

    public ArrayList<SearchElement> getElements() {
        return elements;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id: ");
        builder.append(itemId);
        builder.append(" {");
        for(SearchElement element : elements){
            builder.append(element.toString());
            builder.append("; ");
        }
        builder.append("}\n");
        return builder.toString();
    }
}
