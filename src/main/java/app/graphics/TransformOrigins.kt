@file:JvmName("TransformOrigins")

package app.graphics

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

// TransformOrigin is a value class, so its members have mangled JVM names that Java cannot spell:
// plain-named forms for GraphicsLayerState (a TransformOrigin is a long there).

@JvmName("center")
fun center(): TransformOrigin = TransformOrigin.Center

@JvmName("transformOriginOf")
fun transformOriginOf(scope: GraphicsLayerScope): TransformOrigin = scope.transformOrigin

@JvmName("same")
fun same(a: TransformOrigin, b: TransformOrigin): Boolean = a == b
