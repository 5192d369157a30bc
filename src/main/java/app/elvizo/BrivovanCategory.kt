/*
 * Pairs a tab's display title with the id that selects its content and saved setting.
 */
package app.elvizo

data class BrivovanCategory(var mTitle: String, var category_id: String)
