package app.graphics;

import android.graphics.Path;

/**
 * One command of SVG path data (AppUtils.parseSvgPath): its letter and numbers. drawArc adds an
 * SVG elliptical arc to a Path as cubic Bezier curves.
 */
public final class PathSegment {
    public char type;
    public float[] params;

    /**
     * Arc from (x0, y0) to (x1, y1) with radii rx, ry, the ellipse turned by rotation degrees;
     * largeArc and sweep pick one of the four possible arcs as in SVG.
     */
    public static void drawArc(Path p, float x0, float y0, float x1, float y1, float rx, float ry,
                               float rotation, boolean largeArc, boolean sweep) {
        if (x0 == x1 && y0 == y1) return;
        if (rx == 0 || ry == 0) {
            p.lineTo(x1, y1);
            return;
        }
        double a = Math.abs(rx), b = Math.abs(ry);
        double phi = Math.toRadians(rotation);
        double cos = Math.cos(phi), sin = Math.sin(phi);
        // end points into the ellipse's own axes, centred on the chord's midpoint
        double dx = (x0 - x1) / 2.0, dy = (y0 - y1) / 2.0;
        double xp = cos * dx + sin * dy, yp = -sin * dx + cos * dy;
        double scale = xp * xp / (a * a) + yp * yp / (b * b);
        if (scale > 1) { // radii too small to reach: grow them
            a *= Math.sqrt(scale);
            b *= Math.sqrt(scale);
        }
        double num = a * a * b * b - a * a * yp * yp - b * b * xp * xp;
        double den = a * a * yp * yp + b * b * xp * xp;
        double k = Math.sqrt(Math.max(0, num / den)) * (largeArc == sweep ? -1 : 1);
        double cxp = k * a * yp / b, cyp = -k * b * xp / a;
        double cx = cos * cxp - sin * cyp + (x0 + x1) / 2.0;
        double cy = sin * cxp + cos * cyp + (y0 + y1) / 2.0;
        double start = Math.atan2((yp - cyp) / b, (xp - cxp) / a);
        double end = Math.atan2((-yp - cyp) / b, (-xp - cxp) / a);
        double extent = end - start;
        if (sweep && extent < 0) extent += 2 * Math.PI;
        else if (!sweep && extent > 0) extent -= 2 * Math.PI;
        int n = (int) Math.ceil(Math.abs(extent) / (Math.PI / 2));
        double step = extent / n;
        double t = 4.0 / 3.0 * Math.tan(step / 4);
        double e1x = x0, e1y = y0;
        double ang = start;
        for (int i = 0; i < n; i++) {
            double c1 = Math.cos(ang), s1 = Math.sin(ang);
            double ang2 = ang + step;
            double c2 = Math.cos(ang2), s2 = Math.sin(ang2);
            // derivative of the ellipse point at each end, scaled by t
            double d1x = -a * cos * s1 - b * sin * c1, d1y = -a * sin * s1 + b * cos * c1;
            double d2x = -a * cos * s2 - b * sin * c2, d2y = -a * sin * s2 + b * cos * c2;
            double e2x = cx + a * cos * c2 - b * sin * s2, e2y = cy + a * sin * c2 + b * cos * s2;
            p.cubicTo((float) (e1x + t * d1x), (float) (e1y + t * d1y),
                    (float) (e2x - t * d2x), (float) (e2y - t * d2y), (float) e2x, (float) e2y);
            e1x = e2x;
            e1y = e2y;
            ang = ang2;
        }
    }
}
