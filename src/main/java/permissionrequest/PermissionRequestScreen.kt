/*
 * One composable builds the whole screen. A Material theme wraps a full-size surface holding a
 * scrolling column. The texts and button labels in that column are read from the state object, and
 * the buttons call the two callbacks. The screen keeps no state of its own beyond the remembered
 * scroll position, so the caller owns the state and decides what each button does.
 */
package permissionrequest

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A full-screen permission request: title, message, the numbered steps, the caller's content, and
 * the cancel (onBack) and confirm buttons.
 */
@Composable
fun PermissionRequestScreen(
    state: PermissionRequestState,
    onBack: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The default Material light or dark scheme is picked from the system dark-mode setting on
    // each composition.
    MaterialTheme(colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme()) {
        Surface(modifier = modifier.fillMaxSize()) {
            // verticalScroll comes before padding, so the 24 dp padding scrolls with the content
            // and a long message or list of steps stays reachable on a short screen.
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(state.title, style = MaterialTheme.typography.headlineSmall)
                Text(state.message, style = MaterialTheme.typography.bodyLarge)
                // Steps are numbered from 1: for bullets a and b the texts are "1. a" and "2. b".
                // A null list shows no steps.
                state.bullets?.forEachIndexed { index, bullet ->
                    Text("${index + 1}. $bullet", modifier = Modifier.fillMaxWidth())
                }
                content()
                // Arrangement.End pushes both buttons to the right edge, with cancel to the left
                // of confirm.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onBack) { Text(state.cancelLabel) }
                    Button(onClick = onConfirm) { Text(state.confirmLabel) }
                }
            }
        }
    }
}
