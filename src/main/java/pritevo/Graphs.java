/*
 * Draws the series of a MeasureInterface as line charts on an AWT canvas, double-buffered through
 * update, with an optional grid and labels. A background thread started in the constructor checks
 * every 25 ms. It repaints when automatic repainting is on and no paint has run for a second.
 * paint stamps the shared time field, which restarts that interval. setMeasure stops the previous
 * measure, links the new one back to this canvas and repaints.
 */
package pritevo;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

class Graphs extends Canvas implements Runnable {

    private Thread timer = new Thread(this);
    private MeasureInterface measure = null;
    private boolean grid = true;
    private boolean labels = true;
    private boolean autoRepaint = true;
    BufferedImage bi;

    public Graphs() {
        timer.start();
    }

    public void setMeasure(MeasureInterface measure) {
        if (this.measure != null) {
            this.measure.stop();
        }
        this.measure = measure;
        measure.setCanvas(this);
        repaint();
    }

    public void setGrid(boolean visible) {
        grid = visible;
    }

    public void setAutoRepaint(boolean autoRepaint) {
        this.autoRepaint = autoRepaint;
    }

    public void setLabels(boolean visible) {
        labels = visible;
    }

    public MeasureInterface getMeasure() {
        return measure;
    }

    public void autoRepaint() {
        if (autoRepaint) {
            repaint();
        }
    }

    /**
     * Aktualizuje grafy
     * @param g défka, co se má překreslit
     */
    public void update(Graphics g) {
        // Reuses the offscreen image unless the canvas size has changed, paints into it and copies
        // it in one draw, instead of the default clear-then-paint.
        boolean create = false;
        if (bi == null) {
            create = true;
        } else if (bi.getWidth() != getWidth() || bi.getHeight() != getHeight()) {
            create = true;
        }

        if (create) {
            bi = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
        }

        Graphics buffer = bi.getGraphics();
        paint(buffer);
        buffer.dispose();
        g.drawImage(bi, 0, 0, null);
    }
    long time = 0;

    /**
     * Vykreslí grafy
     */
    public synchronized void paint(Graphics g) {
        time = System.currentTimeMillis();

        g.setColor(Color.WHITE);
        if (measure == null) {
            g.clearRect(0, 0, getWidth(), getHeight());
            return;
        }

        g.fillRect(0, 0, getWidth(), getHeight());

        g.setColor(Color.LIGHT_GRAY);
        if (grid) {
            // Ten horizontal lines split the height; vertical lines mark each data point, e.g. a
            // width of 101 with 5 points puts them at x 0, 25, 50, 75 and 100.
            for (int i = 0; i < 10; i++) {
                g.fillRect(0, i * (getHeight() - 1) / 10, getWidth(), 1);
            }

            int n = measure.getGraphValuesCount();
            if (n > 1) {
                for (int i = 0; i < n; i++) {
                    g.fillRect(i * (getWidth() - 1) / (n - 1), 0, 1, getHeight());
                }
            }
        }

        int graphs = measure.getCountOfGraph();
        int max = measure.getGraphValuesCount();
        // With fewer than two points the segment loop below does not run.
        double delta = getWidth() / (max - 1d);
        for (int i = 0; i < graphs; i++) {
            g.setColor(measure.getGraphColor(i));
            for (int j = 1; j < max; j++) {
                // Series values are fractions of the height measured from the bottom: with a
                // height of 200, a value of 0.5 maps to y 99 and a value of 0 to y 199.
                g.drawLine((int) ((j - 1) * delta), (int) (getHeight() * (1d - measure.getGraphValue(i, j - 1))) - 1, (int) (j * delta), (int) (getHeight() * (1d - measure.getGraphValue(i, j)) - 1d));
            }
        }

        if (labels) {
            g.setFont(new Font("arial", Font.PLAIN, 12));
            // Names stack down the top-left corner, with baselines at 12, 24 and so on pixels for
            // the 12-point font.
            for (int i = 0; i < graphs; i++) {
                g.setColor(measure.getGraphColor(i));
                g.drawString(measure.getGraphName(i), 0, (i + 1) * g.getFont().getSize());
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                if (autoRepaint && System.currentTimeMillis() - time > 1000) {
                    time = System.currentTimeMillis();
                    repaint();
                }
                timer.sleep(25);
            } catch (Exception ex) {
            }
        }
    }
}
