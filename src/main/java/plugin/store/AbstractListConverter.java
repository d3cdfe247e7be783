/*
 * Stores a list of component records in one greenDAO string column: on write each element becomes
 * a subclass-made JSON string followed by "&&", and on read the text is split on "&&" and each
 * piece is parsed back.
 */
package plugin.store;

import android.text.TextUtils;

import app.log.Logger;
import app.model.ComponentInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 *
 * Description: 抽象组件转换
 *
 */
public abstract class AbstractListConverter<T extends ComponentInfo> implements PropertyConverter<List<T>, String> {

    @Override
    public List<T> convertToEntityProperty(String databaseValue) {
        if (!TextUtils.isEmpty(databaseValue)) {
            // split drops trailing empty strings, so "{a}&&{b}&&" yields two pieces, not three.
            String[] entityStrings = databaseValue.split("&&");
            if (entityStrings != null && entityStrings.length > 0) {
                List<T> entityList = new ArrayList<>();
                for (int i = 0; i < entityStrings.length; i++) {
                    T entity = fromJsonString(entityStrings[i]);
                    // Pieces the subclass fails to parse come back null and are skipped.
                    if (entity != null) {
                        entityList.add(entity);
                        Logger.debug("ComponentsConverter", " add " + entity.toString());
                    }
                }

                return entityList;
            }
        }
        return null;
    }

    @Override
    public String convertToDatabaseValue(List<T> entityInfos) {
        if (entityInfos != null && !entityInfos.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (T entityInfo : entityInfos) {
                String infoStr = toJsonString(entityInfo);
                sb.append(infoStr);
                sb.append("&&");
            }
            return sb.toString();
        }
        // A null or empty list is stored as an empty string, and reading that back gives null
        // rather than an empty list.
        return "";
    }

    public abstract String toJsonString(T t);

    public abstract T fromJsonString(String value);


}
