package galletix.User.store

import android.content.Context

/**
 * Reads the seller's chosen date and current sales time, which other screens store in the
 * "seller_prefs" preferences. Absent values read as "".
 */
object SellerPrefs {

    private fun prefs(ctx: Context) = ctx.getSharedPreferences("seller_prefs", Context.MODE_PRIVATE)

    fun getSelectedDate(ctx: Context): String = prefs(ctx).getString("selected_date", "") ?: ""

    fun getCurrentSalesTimeId(ctx: Context): String = prefs(ctx).getString("current_sales_time_id", "") ?: ""
}
