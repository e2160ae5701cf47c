/*
 * Fills its whole area with black at alpha 16 of 255, a faint gray tint.
 */
package pritevo;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;

class GrayCanvas extends Canvas {

    @Override
    public void paint(Graphics g) {
        g.setColor(new Color(0, 0, 0, 16));
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
