package settingspath

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight

/**
 * Where to go in the system settings: the screen's title, then each entry to open, as
 * "Title › Entry".
 */
@Composable
fun SettingsPath(title: String, path: List<String>, modifier: Modifier = Modifier) {
    Text((listOf(title) + path).joinToString(" › "), modifier = modifier, fontWeight = FontWeight.Bold)
}
