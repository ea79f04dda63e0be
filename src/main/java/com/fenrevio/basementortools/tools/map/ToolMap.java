/*
 * Utilities over raw Maps used as records. concatAndSumMaps groups rows by key fields with
 * isEquals and folds numeric fields together with sumMaps, and merge joins two row lists on key
 * fields. resumeMaps flattens rows that hold lists of child rows into one row per leaf, with each
 * child inheriting its parent's fields, and toMap turns beans into such rows through their getters
 * via ToolReflections. Several methods change the maps they receive instead of copying them.
 */
package com.fenrevio.basementortools.tools.map;

import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.reflections.ToolReflections;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public class ToolMap {

    /**
     * Rows from first come before rows from second. Each row either starts a new group or is
     * summed into the first kept row with equal keys, and that kept row is the caller's own map,
     * mutated in place. Example: keys {"id"} and toSum {"qty"} turn rows {id=1,qty=2} and
     * {id=1,qty=3} into one row {id=1,qty=5}.
     */
    public static List<Map> concatAndSumMaps(List<Map> first, List<Map> second, String[] keys, String[] toSum) {
        List<Map> data = new LinkedList<>(first);
        data.addAll(second);
        List<Map> ret = new LinkedList<>();
        for (Map map : data) {
            Optional<Map> found = ret.stream().filter(i->isEquals(map, i, keys)).findFirst();
            if(found.isPresent()){
                sumMaps(found.get(), map, toSum);
            } else {
                ret.add(map);
            }
        }
        return ret;
    }

    public static boolean isEquals(Map map, Map map2, String[] keys) {
        // With no keys no two rows match, so concatAndSumMaps keeps every row.
        if (keys.length == 0) {
            return false;
        }
        boolean ret = true;
        for (String key : keys) {
            Object obj1 = map.get(key);
            Object obj2 = map2.get(key);
            // A key for which both gets return null counts as equal.
            ret = ret && (Objects.equals(obj2, obj1));
            if (!ret) {
                break;
            }
        }
        return ret;
    }
    
    
    
    public static void sumMaps(Map map, Map map2, String[] toSum){
        for (String key : toSum) {
            Object obj1 = map.get(key);
            Object obj2 = map2.get(key);
            // A pair where either value is missing or is not a Number is skipped, and map keeps
            // its value.
            if (obj1 != null && obj1 instanceof Number && obj2 != null && obj2 instanceof Number) {
                Number n1 = (Number) obj1;
                Number n2 = (Number) obj2;
                // The sum is done in double and then cast back to the type of map's value, so
                // Integer 2 plus Double 1.5 gives 3.5, stored as Integer 3.
                Number sum = n1.doubleValue() + n2.doubleValue();
                if (Short.class.isAssignableFrom(obj1.getClass())) {
                    map.put(key, sum.shortValue());
                } else if (Integer.class.isAssignableFrom(obj1.getClass())) {
                    map.put(key, sum.intValue());
                } else if (Float.class.isAssignableFrom(obj1.getClass())) {
                    map.put(key, sum.floatValue());
                } else if (Double.class.isAssignableFrom(obj1.getClass())) {
                    map.put(key, sum.doubleValue());
                } else if (Long.class.isAssignableFrom(obj1.getClass())) {
                    map.put(key, sum.longValue());
                } else {
                    map.put(key, sum);
                }
            }
        }
    }

    /**
     * Returns the first row of dados whose values equal base's for every key, or null. With no
     * keys, count and keys.length are both 0, so the first row is returned.
     */
    public static Map get(Map base, List<Map> dados, String... keys) {
        for (Map dado : dados) {
            int count = 0;
            for (String key : keys) {
                Object value = base.get(key);
                Object value1 = dado.get(key);
                count += Objects.equals(value, value1) ? 1 : 0;
            }
            if (count == keys.length) {
                return dado;
            }
        }
        return null;
    }

    public static List toMap(List input) throws ExceptionReflection {
        List ret = new LinkedList<>();
        for (Object obj : input) {
            ret.add(toMap(obj));
        }
        return ret;
    }

    public static Map toMap(Object obj) throws ExceptionReflection {
        // Each getter found by ToolReflections becomes one entry named after its field.
        List<Method> methods = ToolReflections.getGetMethods(obj.getClass());
        Map h = new HashMap<>();
        for (Method method : methods) {
            String fieldName = ToolReflections.getFieldName(method);
            Object value = ToolReflections.getFieldValueFromGetMethod(fieldName, obj);
            // List values are converted element by element through toMap(List); any other value,
            // null included, is stored as is.
            if ((value != null) && (List.class.isAssignableFrom(value.getClass()))) {
                h.put(fieldName, toMap((List) value));
            } else {
                h.put(fieldName, value);
            }
        }
        return h;
    }

    public static List<Map> resumeMaps(List<Map> input) {
        List<Map> ret = new LinkedList<>();
        resumeMaps(null, input, ret);
        return ret;
    }

    /**
     * Flattens nested lists of maps: each child inherits the parent's entries it lacks, except the
     * lists being flattened, and only leaf maps reach ret.
     */
    private static void resumeMaps(Map parent, List<Map> input, List<Map> ret) {
        for (Map mapInp : input) {
            List<List> data = getListsCaseExists(mapInp);
            if (parent != null) {
                Set keys = parent.keySet();
                for (Object key : keys) {
                    // putIfAbsent writes inherited fields into the caller's child map itself, and
                    // child fields win over parent fields with the same key.
                    mapInp.putIfAbsent(key, parent.get(key));
                }
            }
            if (data.size() > 0) {
                List<Map> resumedOneMap = resumeOneMap(data);
                Map valores = new HashMap(mapInp);
                // Removing through the values view drops every entry that holds one of the
                // flattened lists, so only the other fields pass down to the children.
                valores.values().removeAll(data);
                // Recursing into the merged rows flattens deeper lists as well.
                resumeMaps(valores, resumedOneMap, ret);
            } else {
                ret.add(mapInp);
            }
        }
    }

    private static List<Map> resumeOneMap(List<List> data) {
        // Sorts descending, so index 0 holds the biggest list, which keeps its rows.
        Collections.sort(data, new Comparator<List>() {
            @Override
            public int compare(List o1, List o2) {
                return new Integer(o2.size()).compareTo(o1.size());
            }
        });

        // Each row of the biggest list receives all entries of every map in the other lists, and
        // later maps overwrite earlier ones on shared keys. Example: lists of sizes 3 and 2 give 3
        // rows, each carrying the second small-list map's value wherever both small maps share a
        // key. Rows are mutated and returned, not copied.
        List<Map> bigestList = data.get(0);
        for (Map temp : bigestList) {
            for (int i = 1; i < data.size(); i++) {
                List<Map> aux = data.get(i);
                for (Map m : aux) {
                    temp.putAll(m);
                }
            }
        }
        return bigestList;
    }

    private static List<List> getListsCaseExists(Map mapInp) {
        Set keys = mapInp.keySet();
        List<List> data = new ArrayList<>();
        for (Object key : keys) {
            Object found = mapInp.get(key);
            if (found instanceof List) {
                // Only non-empty lists made up of maps alone count as child rows; other lists stay
                // as ordinary fields.
                if ((!((List) found).isEmpty()) && justContainMapInList((List) found)) {
                    data.add((List) found);
                }
            }
        }
        return data;
    }

    /**
     * An empty list passes this check, so the caller tests for emptiness first.
     */
    private static boolean justContainMapInList(List data) {
        for (Object object : data) {
            if (!(object instanceof Map)) {
                return false;
            }
        }
        return true;
    }

    public static List<Map<String, Object>> merge(List<Map<String, Object>> left, List<Map<String, Object>> right, String key) {
        return merge(left, right, new String[]{key});
    }

    /**
     * Left join plus the unmatched right rows: matching maps from left receive right's entries,
     * overwriting shared keys, and are mutated in place.
     */
    public static List<Map<String, Object>> merge(List<Map<String, Object>> left, List<Map<String, Object>> right, String[] keys) {
        // Working on a copy of right lets matches be removed without changing the caller's list.
        List<Map<String, Object>> data1 = new LinkedList<>(left);
        List<Map<String, Object>> data2 = new LinkedList<>(right);
        List<Map<String, Object>> ret = new LinkedList<>();
        // With an empty first list the result is a copy of right.
        if(left.isEmpty()){
            ret.addAll(right);
            return ret;
        }
        for (Map<String, Object> map : data1) {
            // The first remaining right map with equal keys is taken. With an empty keys array
            // isEquals never matches, so left rows pass unchanged and all of right is appended.
            Optional<Map<String, Object>> found = data2.stream().filter(i->isEquals(map, i, keys )).findFirst();
            if(found.isPresent()){
                map.putAll(found.get());
                // Removing the match stops one right map from being merged into more than one left
                // map.
                boolean rem = data2.remove(found.get());
                if (!rem){
                    // The match came from data2 itself, so this is reached only if remove finds no
                    // equal map.
                    throw new ExceptionErroProgramacao("Nao foi possivel remover objeto da lista.");
                }
            }
            ret.add(map);
        }
        // Right maps that matched nothing follow the left rows. Example on key id: left
        // [{id=1,a=x}] and right [{id=1,b=y},{id=2,b=z}] give [{id=1,a=x,b=y},{id=2,b=z}].
        ret.addAll(data2);
        return ret;
    }

    /**
     * Comparator-style helper: it casts the entry at key and compares, so a missing entry or a
     * value of another type throws.
     */
    public static int orderLong(HashMap h1, HashMap h2, String key) {
        Long v1 = (Long) h1.get(key);
        Long v2 = (Long) h2.get(key);
        return v1.compareTo(v2);
    }

    public static int orderStr(HashMap h1, HashMap h2, String key) {
        String v1 = (String) h1.get(key);
        String v2 = (String) h2.get(key);
        // Both texts are upper-cased first, so the order ignores case.
        return v1.toUpperCase().compareTo(v2.toUpperCase());
    }

    public static int orderInteger(HashMap h1, HashMap h2, String key) {
        Integer v1 = (Integer) h1.get(key);
        Integer v2 = (Integer) h2.get(key);
        return v1.compareTo(v2);
    }

    /**
     * Adds toSum to the entry at key and returns the same map; a null map or a null toSum leaves
     * it unchanged.
     */
    public static HashMap<Object, Number> sumIt(HashMap<Object, Number> map, Object key, Number toSum) {
        if (map != null && toSum != null) {
            Number value = null;
            Class clazz;
            // The existing value decides the result type. With no entry, or a null one, toSum's
            // type decides and the start value is zero. Example: entry Integer 5 plus 2.7 takes
            // intValue 2 and stores 7.
            if (map.containsKey(key) && map.get(key) != null) {
                clazz = map.get(key).getClass();
                value = map.get(key);
            } else {
                clazz = toSum.getClass();
            }
            if (Short.class.isAssignableFrom(clazz)) {
                if (value == null) {
                    value = (short) 0;
                }
                map.put(key, value.shortValue() + toSum.shortValue());
                return map;
            } else if (Integer.class.isAssignableFrom(clazz)) {
                if (value == null) {
                    value = 0;
                }
                map.put(key, value.intValue() + toSum.intValue());
                return map;
            } else if (Long.class.isAssignableFrom(clazz)) {
                if (value == null) {
                    value = 0;
                }
                map.put(key, value.longValue() + toSum.longValue());
                return map;
            } else {
                if (value == null) {
                    value = 0.0;
                }
                map.put(key, value.doubleValue() + toSum.doubleValue());
                return map;
            }
        }
        return map;
    }

}
