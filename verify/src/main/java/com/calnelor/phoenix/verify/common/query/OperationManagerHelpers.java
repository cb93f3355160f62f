/*
 * Turns a generic filter request into calls on a query criteria object, found by reflection.
 * setCriteria walks the filters, turns snake_case names into camelCase and picks an operation
 * suffix from each query type; AssembleCondition resolves the method "and" + Property + suffix on
 * the target and its first parameter class, and setValue or setBetweenValue converts the string
 * values to that class and invokes it. setDefaultTimeSpan is a separate step that drops null
 * filters and, when none remain, adds a paperDrewDate range over the last 90 days. Dates use a
 * fixed UTC+8 offset.
 */
package com.calnelor.phoenix.verify.common.query;

import com.google.common.collect.Lists;
import com.calnelor.phoenix.verify.client.model.MsFiltersConditionRequest;
import com.calnelor.phoenix.verify.client.model.MsRequestField;
import com.calnelor.purchaser.common.utils.CommonUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Component;

@Component
public class OperationManagerHelpers {

    public final static int PAGESIZE = 20;
    public final static int PAGENO = 1;

    /**
     * Days the default paperDrewDate range reaches back from today.
     */
    private final static int PERIOD = 90;

    /**
     * Lowercases the whole name, then replaces each underscore plus the next character with that
     * character in upper case, e.g. "PAPER_DREW_DATE" becomes "paperDrewDate"; linePattern,
     * declared below, is set during class initialisation before any static method runs.
     */
    public static String lineToHump(String str) {
        Matcher matcher = linePattern.matcher(str.toLowerCase());
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    public static Pattern linePattern = Pattern.compile("_(\\w)");

    private enum FieldType {
        Text("s", "文本"), Number("n", "数值"), Date("d", "日期"), Time("t", "时间"), Like("l", "联想");
        private String value;
        private String description;

        FieldType(String value, String description) {
            this.value = value;
            this.description = description;
        }

        public Boolean equal(FieldType fieldType) {
            return fieldType.value.equals(this.value);
        }

    }

    /**
     * Suffixes appended to the criteria method name, e.g. property status with IN resolves
     * andStatusIn.
     */
    private static class OperationString {
        public static final String IN = "In";
        public static final String EQUALTO = "EqualTo";
        public static final String LIKE = "Like";
        public static final String BETWEEN = "Between";
    }

    /**
     * Query types setCriteria recognises, keyed by the code the request carries in fieldQueryType.
     */
    private enum FieldQueryType {
        // eq,like,range,checkbox,radio
        Accutal("eq", "精确"), Like("like", "模糊"), Range("range", "范围"), Checkbox("checkbox",
            "枚举复选"), Radio("radio", "枚举单选");
        private String value;
        private String description;

        FieldQueryType(String value, String description) {
            this.value = value;
            this.description = description;
        }

        public Boolean equal(FieldQueryType fieldType) {
            return fieldType.value.equals(this.value);
        }

        /**
         * A null type from the request matches no constant, since String.equals(null) is false.
         */
        public Boolean equalValue(String value) {
            return this.value.equals(value);
        }

    }

    /**
     * Looks up a method taking one parameter of firstClass for each value, so two values need a
     * two-argument method. Errors are rethrown, so the filter is refused rather than left unset.
     */
    public static void setBetweenValue(Object obj, Class<?> clazz, String fieldName,
        Class<?> firstClass, List<String> values) {
        try {
            // Every slot gets firstClass, so values ["1","5"] with Integer look up a method taking
            // (Integer, Integer) and call it with 1 and 5.
            Class[] parameterTypes = new Class[values.size()];
            for (int i = 0; i < values.size(); i++) {
                parameterTypes[i] = firstClass;
            }

            Object[] paramsValue = values.stream()
                .map(value -> getClassTypeValue(firstClass, value))
                .toArray();

            Method method = clazz.getDeclaredMethod(fieldName, parameterTypes);
            method.invoke(obj, paramsValue);
        } catch (Exception ex) {
            // Wraps a missing method, including a value count that differs from the method's
            // arity, a value that fails to parse, and anything thrown by the invoked method.
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * getDeclaredMethod sees only methods declared on clazz itself whose single parameter type is
     * exactly firstClass; failures propagate to the caller.
     */
    public static void setValue(Object obj, Class<?> clazz, String fieldName, Class<?> firstClass,
        Object value)
        throws Exception {
        Method method = clazz.getDeclaredMethod(fieldName, firstClass);
        method.invoke(obj, getClassTypeValue(firstClass, value));
    }

    /**
     * Converts a value through its string form. Null becomes a per-type default: zero for numbers,
     * an empty string, true for booleans and the current time for Date; a Date value is read as
     * epoch milliseconds. Other types are cast unchanged, which is how the value List for an In
     * condition reaches its method; unparsable numbers throw NumberFormatException.
     */
    private static Object getClassTypeValue(Class<?> firstClass, Object value) {
        if (firstClass == int.class || Integer.class.isAssignableFrom(firstClass)) {
            if (null == value) {
                return 0;
            }
            return Integer.valueOf(value.toString());
        }
        if (firstClass == short.class || Short.class.isAssignableFrom(firstClass)) {
            if (null == value) {
                return (short) 0;
            }
            return Short.valueOf(value.toString());
        }
        if (firstClass == byte.class || Byte.class.isAssignableFrom(firstClass)) {
            if (null == value) {
                return (byte) 0;
            }
            return Byte.valueOf(value.toString());
        }
        if (firstClass == double.class || Double.class.isAssignableFrom(firstClass)) {
            if (null == value) {
                return 0d;
            }
            return Double.valueOf(value.toString());
        }
        if (firstClass == long.class || Long.class.isAssignableFrom(firstClass)) {
            if (null == value) {
                return 0L;
            }
            return Long.valueOf(value.toString());
        }
        if (firstClass == String.class) {
            if (null == value) {
                return "";
            }
            return value.toString();
        }
        if (firstClass == boolean.class || Boolean.class.isAssignableFrom(firstClass)) {
            if (null == value) {
                return true;
            }
            return Boolean.valueOf(value.toString());
        }
        if (firstClass == BigDecimal.class) {
            if (null == value) {
                return new BigDecimal(0);
            }
            return new BigDecimal(value + "");
        }
        if (firstClass == Date.class) {
            if (null == value) {
                return new Date();
            }
            return new Date(Long.parseLong(value.toString()));
        }
        return firstClass.cast(value);
    }


    /**
     * Needs a non-empty string because charAt(0) throws on an empty one; "status" becomes
     * "Status".
     */
    public static String toUpperCaseFirstOne(String s) {
        if (Character.isUpperCase(s.charAt(0))) {
            return s;
        } else {
            return (new StringBuilder()).append(Character.toUpperCase(s.charAt(0)))
                .append(s.substring(1)).toString();
        }
    }

    /**
     * Built with a property name and link word, it fills methname and paramType only when invoke
     * runs, so both getters return null before that.
     */
    private class AssembleCondition {
        private String propertiesName;
        private StringBuffer methname;
        private Type[] paramType;
        private String linkWord;

        public String getLinkWord() {
            return linkWord;
        }

        public void setLinkWord(String linkWord) {
            this.linkWord = linkWord;
        }

        public AssembleCondition(String propertiesName, String linkWord) {
            this.propertiesName = propertiesName;
            this.linkWord = linkWord;
        }

        public StringBuffer getMethname() {
            return methname;
        }

        public Type[] getParamType() {
            return paramType;
        }

        // Resolves the criteria method "and<Property><LinkWord>" and its parameter types
        public <T> AssembleCondition invoke(Class<T> clazz) {
            methname = new StringBuffer();
            methname.append("and").append(toUpperCaseFirstOne(this.propertiesName));
            methname.append(this.linkWord);
            // When overloads share the name, the one with fewest parameters is chosen; when no
            // method matches, this is null and getParameterTypes below throws
            // NullPointerException.
            Method method = BeanUtils.findMethodWithMinimalParameters(clazz, methname.toString());
            // Raw parameter classes: a generic List<Integer> would name a class that cannot be loaded
            paramType = method.getParameterTypes();
            return this;
        }
    }

    /**
     * Needs a non-null filter list; null entries are skipped and a null or unknown query type adds
     * nothing. Example: fieldName "invoice_no", type "eq", value ["A1"] becomes
     * target.andInvoiceNoEqualTo("A1"), while type "checkbox" calls andInvoiceNoIn with the whole
     * list. An exception stops the loop, leaving earlier conditions already set on target.
     */
    public <T> void setCriteria(MsFiltersConditionRequest requestEntity, T target)
        throws Exception {
        List<MsRequestField> filters = requestEntity.getFilters();
        for (MsRequestField field : filters) {
            if (null == field) {
                continue;
            }
            String fieldName = field.getFieldName();
            String propertyName = fieldName;
            // Names without an underscore are used as given, because lineToHump would lowercase an
            // existing camelCase name.
            if (fieldName.indexOf("_") > -1) {
                propertyName = lineToHump(fieldName);
            }
            List<String> value = field.getValue();
            String type = field.getFieldQueryType();
            // Exact and radio filters share the EqualTo method and use only the first value.
            if (FieldQueryType.Accutal.equalValue(type) || FieldQueryType.Radio.equalValue(type)) {
                setSingleCondition(target, value, propertyName, OperationString.EQUALTO);

            } else if (FieldQueryType.Like.equalValue(type)) {
                // Fuzzy: the "Like" method matches any value that contains the first value.
                setSingleCondition(target, Lists.newArrayList("%" + value.get(0) + "%"), propertyName,
                    OperationString.LIKE);
            } else if (FieldQueryType.Checkbox.equalValue(type)) {
                setMulitiCondition(target, value, propertyName);
            } else if (FieldQueryType.Range.equalValue(type)) {
                setBetweenCondition(target, value, propertyName);
            }
        }
    }

    /**
     * Passes the whole value list, so the In method's parameter must accept a List;
     * getClassTypeValue casts it unchanged.
     */
    private <T> void setMulitiCondition(T target, List<String> value, String propertiesName)
        throws Exception {
        AssembleCondition assembleCondition = new AssembleCondition(propertiesName,
            OperationString.IN).invoke(target.getClass());
        StringBuffer methname = assembleCondition.getMethname();
        Type[] paramType = assembleCondition.getParamType();
        setValue(target,
            target.getClass(), methname.toString(),
            Thread.currentThread().getContextClassLoader()
                .loadClass(paramType[0].getTypeName()),
            value);
    }

    /**
     * Only value.get(0) is used, so an empty value list throws IndexOutOfBoundsException.
     */
    private <T> void setSingleCondition(T target, List<String> value,
        String propertiesName, String linkWord)
        throws Exception {
        AssembleCondition assembleCondition = new AssembleCondition(propertiesName,
            linkWord).invoke(target.getClass());
        StringBuffer methname = assembleCondition.getMethname();
        Type[] paramType = assembleCondition.getParamType();
        setValue(target,
            target.getClass(), methname.toString(),
            Thread.currentThread().getContextClassLoader()
                .loadClass(paramType[0].getTypeName()),
            value.get(0));
    }

    /**
     * Each value becomes its own argument, so a two-parameter Between method needs exactly two
     * values, start first.
     */
    private <T> void setBetweenCondition(T target, List<String> value,
        String propertiesName)
        throws ClassNotFoundException {
        AssembleCondition assembleCondition = new AssembleCondition(propertiesName,
            OperationString.BETWEEN).invoke(target.getClass());
        StringBuffer methname = assembleCondition.getMethname();
        Type[] paramType = assembleCondition.getParamType();

        setBetweenValue(target,
            target.getClass(), methname.toString(),
            Thread.currentThread().getContextClassLoader()
                .loadClass(paramType[0].getTypeName()),
            value);
    }


    /**
     * Replaces the request's filters with a copy holding no null entries; the default date range
     * is added only when CommonUtils.isEmpty reports that copy empty, so any real filter
     * suppresses it.
     */
    public void setDefaultTimeSpan(MsFiltersConditionRequest requestEntity) {
        List<MsRequestField> filters = requestEntity.getFilters();
        List<MsRequestField> filtersResult = new ArrayList<>(filters.size());
        for (MsRequestField field : filters) {
            if (null == field) {
                continue;
            }
            filtersResult.add(field);
        }
        if (CommonUtils.isEmpty(filtersResult)) {
            setCreateTimeParams(filtersResult);
        }
        requestEntity.setFilters(filtersResult);
    }

    private void setCreateTimeParams(List<MsRequestField> filters) {
        // The two values are yyyyMMdd strings for 90 days ago and today, start first, matching the
        // order setBetweenValue passes them on.
        MsRequestField createTime = new MsRequestField();
        createTime.setFieldName("paperDrewDate");
        createTime.setVirtual("0");
        createTime.setFieldQueryType("range");
        String endDate = timestamp2DateStr(Long.valueOf(getSimpleDate()));
        String startDate = timestamp2DateStr(Long.valueOf(getPreThreeMonthSimpleDate()));
        List<String> timeSpan = Lists.newArrayList();
        timeSpan.add(startDate);
        timeSpan.add(endDate);
        createTime.setValue(timeSpan);
        filters.add(createTime);
    }

    /**
     * Drops the milliseconds and formats the instant at UTC+8, e.g. 0 gives "19700101" because
     * midnight UTC is 08:00 there.
     */
    public static String timestamp2DateStr(Long timestamp) {
        LocalDateTime dateTime = LocalDateTime
            .ofEpochSecond(timestamp / 1000, 0, ZoneOffset.ofHours(8));
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
        return dateTime.format(formatter);
    }

    public static String getSimpleDate() {
        // Reads the wall clock in the JVM's default zone but converts it as if it were UTC+8;
        // timestamp2DateStr applies the same offset, so the pair yields the default zone's current
        // calendar date.
        long millis = LocalDateTime.now().toInstant(ZoneOffset.of("+8")).toEpochMilli();
        return Long.toString(millis);
    }

    public static String getPreThreeMonthSimpleDate() {
        // Same conversion after moving the wall-clock time back PERIOD days, giving the start of
        // the default range.
        long millis = LocalDateTime.now().minusDays(PERIOD).toInstant(ZoneOffset.of("+8"))
            .toEpochMilli();
        return Long.toString(millis);
    }

}
