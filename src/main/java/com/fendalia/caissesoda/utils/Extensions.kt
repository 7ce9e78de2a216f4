package com.fendalia.caissesoda.utils

import android.content.Context
import android.view.View
import android.widget.Toast
import java.text.SimpleDateFormat
import java.util.Locale

fun Double.formatMoney(): String = String.format(Locale.FRANCE, "%,.2f DA", this)

/**
 * "2026-01-31" or "2026-01-31 10:00:00" -> "31/01/2026"; text that is not such a date is returned as it is.
 */
fun String.formatDateOnly(): String = try {
    val input = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { isLenient = false }
    SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(input.parse(take(10))!!)
} catch (e: Exception) {
    this
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun Context.toast(message: String, long: Boolean = false) {
    Toast.makeText(this, message, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
}

// Same JVM signature as Context.toast, hence another JVM name.
@JvmName("toastIn")
fun toast(context: Context, message: String, long: Boolean = false) = context.toast(message, long)
