/*
 * Builds SQLite column definitions and a CREATE TABLE statement as plain strings. Callers make one
 * column fragment per column with getColumnString and pass the list to getSqlString, which joins
 * them. Names are concatenated without quoting.
 */
package com.prilalor.lib.utils;

import java.util.List;

/**
 * Sqlite建表语句拼接
 */
public class SqliteUtils {

    public static enum SqliteDataType {
        Integer("Integer"), Text("Text"), Long("Long"), Double("Double"), Blob("Blob");

        private final String value;

        public String getValue() {
            return value;
        }

        SqliteDataType(String value) {
            this.value = value;
        }

    }

    /**
     * Nullable Integer and Double columns get DEFAULT 0, other nullable types get DEFAULT NULL,
     * and non-null columns get NOT NULL with no default; the key clause comes last, so ("id",
     * Integer, false, true) gives "id Integer  NOT NULL  PRIMARY KEY AUTOINCREMENT ".
     */
    public static String getColumnString(String colName, SqliteDataType sqliteDataType,boolean isNull,boolean isAutoIncrement) {
        String columnString = colName + " " + sqliteDataType.getValue() + " ";
        if (!isNull) {
            columnString += " NOT NULL ";
        }else{
            if (sqliteDataType == SqliteDataType.Integer || sqliteDataType == SqliteDataType.Double) {
                columnString += " DEFAULT 0 ";
            }else{
                columnString += " DEFAULT NULL ";
            }
        }
        if(isAutoIncrement){
            columnString += " PRIMARY KEY AUTOINCREMENT ";
            return columnString;
        }
        return columnString;
    }

    /**
     * Builds the same text as the four-argument form, without the key clause.
     */
    public static String getColumnString(String colName, SqliteDataType sqliteDataType,boolean isNull) {
        String columnString = colName + " " + sqliteDataType.getValue() + " ";
        if (!isNull) {
            columnString += " NOT NULL ";
        }else{
            if (sqliteDataType == SqliteDataType.Integer || sqliteDataType == SqliteDataType.Double) {
                columnString += " DEFAULT 0 ";
            }else{
                columnString += " DEFAULT NULL ";
            }
        }
        return columnString;
    }

    /**
     * Treats the column as nullable, so it adds only the default clause.
     */
    public static String getColumnString(String colName, SqliteDataType sqliteDataType) {
        String columnString = colName + " " + sqliteDataType.getValue() + " ";
        if (sqliteDataType == SqliteDataType.Integer || sqliteDataType == SqliteDataType.Double) {
            columnString += " DEFAULT 0 ";
        }else{
            columnString += " DEFAULT NULL ";
        }
        return columnString;
    }

    /**
     * Puts a comma before every fragment and drops the first character, so table t with [a
     * Integer, b Text] gives "Create TABLE t (a Integer,b Text );"; an empty list makes
     * substring(1) throw StringIndexOutOfBoundsException.
     */
    public static String getSqlString(String tableName,List<String> columnStrs) {
        String sqlStr = "Create TABLE " +tableName + " (";
        int size = columnStrs.size();
        String columnStr = "";
        for (int i = 0; i < size; i++) {
            columnStr = columnStr + ","+columnStrs.get(i);
        }
        columnStr = columnStr.substring(1);
        return sqlStr + columnStr + " );";
    }

}
