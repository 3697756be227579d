package com.evledex.mycoffee.main.bean.BeansDetails.Search;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the elements of a list whose named field contains a keyword, ignoring case. The field is
 * read by reflection, so it may be private and may be declared in a superclass.
 */
public class SearchTool {

    private static final String TAG = "SearchTool";

    private List list;
    private String fieldName;

    public SearchTool(List list, String fieldName) {
        this.list = list;
        this.fieldName = fieldName;
    }

    /**
     * Returns the matching elements in list order. An element whose field is null never matches.
     *
     * @throws NoSuchFieldException when an element's class has no field of that name
     */
    public List searchTasks(String keyword) throws NoSuchFieldException, IllegalAccessException {
        List result = new ArrayList();
        String key = keyword.toLowerCase(Locale.ROOT);
        for (Object element : list) {
            Field field = findField(element.getClass());
            field.setAccessible(true);
            Object value = field.get(element);
            if (value != null && value.toString().toLowerCase(Locale.ROOT).contains(key)) {
                result.add(element);
            }
        }
        return result;
    }

    private Field findField(Class<?> clazz) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                // Not declared here; look in the superclass.
            }
        }
        throw new NoSuchFieldException(fieldName + " in " + clazz.getName());
    }
}
