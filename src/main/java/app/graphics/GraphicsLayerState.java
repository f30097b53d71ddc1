package app.graphics;

import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.TransformOrigin;

import kotlin.jvm.internal.Intrinsics;

/**
 * Snapshot of the layer properties read from a GraphicsLayerScope, kept so a later read can be
 * compared against it with isSameAs.
 */
final class GraphicsLayerState {
    private float alpha;
    private float cameraDistance;
    private float rotationZ;
    private float scaleX;
    private float scaleY;
    private float shadowElevation;
    private long transformOrigin;
    private float translationX;
    private float translationY;

    /**
     * Scale starts at 1 and camera distance at 8; alpha, translation, elevation and rotation keep
     * the float default 0.
     */
    public GraphicsLayerState() {
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.cameraDistance = 8.0f;
        // default transform origin taken from the companion
        this.transformOrigin = TransformOrigin.a.a();
    }

    /**
     * Overwrites all nine fields; a field added here must also be added to copyFrom and isSameAs,
     * or comparisons go stale.
     */
    public final void readFrom(GraphicsLayerScope scope) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        this.scaleX = scope.x();
        this.scaleY = scope.K0();
        this.alpha = scope.f0();
        this.translationX = scope.I();
        this.translationY = scope.j0();
        this.shadowElevation = scope.A0();
        this.rotationZ = scope.N0();
        this.cameraDistance = scope.a0();
        this.transformOrigin = scope.i0();
    }

    public final void copyFrom(GraphicsLayerState other) {
        Intrinsics.checkNotNullParameter(other, "other");
        this.scaleX = other.scaleX;
        this.scaleY = other.scaleY;
        this.alpha = other.alpha;
        this.translationX = other.translationX;
        this.translationY = other.translationY;
        this.shadowElevation = other.shadowElevation;
        this.rotationZ = other.rotationZ;
        this.cameraDistance = other.cameraDistance;
        this.transformOrigin = other.transformOrigin;
    }

    /**
     * Floats compare with ==, so a NaN field never matches, even against itself, and 0.0f matches
     * -0.0f.
     */
    public final boolean isSameAs(GraphicsLayerState other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return this.scaleX == other.scaleX && this.scaleY == other.scaleY && this.alpha == other.alpha && this.translationX == other.translationX && this.translationY == other.translationY && this.shadowElevation == other.shadowElevation && this.rotationZ == other.rotationZ && this.cameraDistance == other.cameraDistance && TransformOrigin.c(this.transformOrigin, other.transformOrigin);
    }
}
