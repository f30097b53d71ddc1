/*
 * Keeps a snapshot of nine graphics layer properties: scale on both axes, alpha, translation on
 * both axes, shadow elevation, Z rotation, camera distance and transform origin. readFrom fills
 * the snapshot from a Compose GraphicsLayerScope, and copyFrom duplicates another snapshot.
 * isSameAs compares two snapshots field by field, so a caller can read a scope into one snapshot
 * and check it against another before copying.
 */
package app.graphics;

import androidx.compose.ui.graphics.GraphicsLayerScope;

import kotlin.jvm.internal.Intrinsics;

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
     * Alpha, translation, shadow elevation and rotation keep Java's default of 0, so a fresh
     * snapshot has alpha 0 until readFrom runs. Scale starts at 1 and camera distance at 8.
     */
    public GraphicsLayerState() {
        this.scaleX = 1.0f;
        this.scaleY = 1.0f;
        this.cameraDistance = 8.0f;
        // default transform origin taken from the companion
        this.transformOrigin = TransformOrigins.center();
    }

    public final void readFrom(GraphicsLayerScope scope) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        this.scaleX = scope.getScaleX();
        this.scaleY = scope.getScaleY();
        this.alpha = scope.getAlpha();
        this.translationX = scope.getTranslationX();
        this.translationY = scope.getTranslationY();
        this.shadowElevation = scope.getShadowElevation();
        this.rotationZ = scope.getRotationZ();
        this.cameraDistance = scope.getCameraDistance();
        this.transformOrigin = TransformOrigins.transformOriginOf(scope);
    }

    /**
     * Copies the same nine fields that readFrom sets and isSameAs compares. A property added to
     * this class must be added to all three methods to keep them in step.
     */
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
     * Uses float ==, so a NaN field never matches, not even against itself, while 0.0 and -0.0
     * count as equal. The packed transform origin is compared through TransformOrigins.same.
     */
    public final boolean isSameAs(GraphicsLayerState other) {
        Intrinsics.checkNotNullParameter(other, "other");
        return this.scaleX == other.scaleX && this.scaleY == other.scaleY && this.alpha == other.alpha && this.translationX == other.translationX && this.translationY == other.translationY && this.shadowElevation == other.shadowElevation && this.rotationZ == other.rotationZ && this.cameraDistance == other.cameraDistance && TransformOrigins.same(this.transformOrigin, other.transformOrigin);
    }
}
