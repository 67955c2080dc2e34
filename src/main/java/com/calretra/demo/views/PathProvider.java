package com.calretra.demo.views;

import android.graphics.Path;

class PathProvider {

    /**
     * Provides simple path, which should be used as outline for elevation shadow
     *
     * @param w               width of outline.
     * @param h               height of outline
     * @param curvatureHeight height of the curve
     */
    static Path getOutlinePath(int w, int h, int curvatureHeight) {
        Path outlinePath = new Path();
        outlinePath.moveTo(0, h);
        outlinePath.lineTo(0, curvatureHeight);
        // The control point at -c puts the curve's midpoint at y = (c - 2c + c) / 4 = 0, so the
        // arch touches the top edge at w / 2.
        outlinePath.quadTo(w / 2, -curvatureHeight, w, curvatureHeight);
        outlinePath.lineTo(w, h);
        outlinePath.close();
        return outlinePath;
    }

    /**
     * Provides simple path, which should be used for clipping curve out of container
     *
     * @param w               width of outline.
     * @param h               height of outline
     * @param curvatureHeight height of the curve
     */
    static Path getClipPath(int w, int h, int curvatureHeight) {
        // The area between the top edge and the arch is two corner wedges, which the layout
        // clears.
        Path clipPath = new Path();
        clipPath.moveTo(0, 0);
        clipPath.lineTo(w, 0);
        clipPath.lineTo(w, curvatureHeight);
        clipPath.quadTo(w / 2, -curvatureHeight, 0, curvatureHeight);
        clipPath.lineTo(0, 0);
        clipPath.close();
        return clipPath;
    }
}
