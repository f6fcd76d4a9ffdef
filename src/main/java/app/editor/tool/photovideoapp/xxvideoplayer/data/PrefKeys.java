/*
 * Holds two public static string keys, for search orders and the last opened page.
 */
package app.editor.tool.photovideoapp.xxvideoplayer.data;

public class PrefKeys {
    public static String searchOrdersKey = "PREF_SEARCH_ORDERS";
    public static String lastOpenPageKey = "PREF_LAST_OPSEN_PAGE";
}
