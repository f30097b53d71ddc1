package com.lorvonix.batteryindicator.permission.notifications

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon as MaterialIcon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

// Compose calls whose JVM names Java cannot spell (they take or return Dp, Color), under plain
// names for NotificationsPermissionRequestActivity. Sizes are in dp; colours are Color's packed value.

fun padding(modifier: Modifier, horizontal: Float): Modifier = modifier.padding(horizontal = horizontal.dp)

fun size(modifier: Modifier, size: Float): Modifier = modifier.size(size.dp)

fun clickable(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.clickable(onClick = onClick)

fun onSurface(colorScheme: ColorScheme): Long = colorScheme.onSurface.value.toLong()

fun copy(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()

@Composable
fun Icon(painter: Painter, contentDescription: String?, modifier: Modifier, tint: Long) {
    MaterialIcon(painter, contentDescription, modifier, Color(tint.toULong()))
}
