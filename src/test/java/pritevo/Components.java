/*
 * Finds Swing components by walking a container's children recursively, and drives them the way a
 * user would: typing a formula, editing weights in the table, clicking buttons, and waiting for
 * dialogs or conditions. example() chains type and weights to give an InputPanel that holds
 * FORMULA with the weights 10, 21, 32 and 43, which the tests reuse. dialog and waitFor check
 * every 50 ms, up to 1200 times (about a minute), so a test can wait for work that runs on another
 * thread.
 */
package pritevo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Reaches the program's components by walking the container tree, as a user reaches them.
 */
final class Components {

    /**
     * Four clauses over the variables x1 to x4, so the weight table built from it has four rows.
     */
    static final String FORMULA = "(x1 + x3' + x4).(x1' + x2' + x3').(x3 + x4).(x2' + x4')";

    /**
     * Depth-first, with each parent before its children, so the order follows the container tree;
     * a match that is itself a Container is still searched.
     */
    static <T extends Component> List<T> all(Container root, Class<T> type) {
        List<T> out = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                out.add(type.cast(c));
            }
            if (c instanceof Container) {
                out.addAll(all((Container) c, type));
            }
        }
        return out;
    }

    static <T extends Component> T first(Container root, Class<T> type) {
        // Throws IndexOutOfBoundsException when no component of the type exists, which fails the
        // calling test.
        return all(root, type).get(0);
    }

    static AbstractButton button(Container root, String text) {
        for (AbstractButton b : all(root, AbstractButton.class)) {
            // The text must match exactly; when several buttons share a text, the first in tree
            // order wins.
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static List<String> labels(Container root) {
        List<String> out = new ArrayList<String>();
        for (JLabel l : all(root, JLabel.class)) {
            out.add(l.getText());
        }
        return out;
    }

    /** Sets the formula text and releases a key, as typing its last character does. */
    static void type(Container root, String formula) {
        JTextArea area = first(root, JTextArea.class);
        area.setText(formula);
        // The key code and character carry no meaning here; the listeners are called directly, so
        // they run at once on the calling thread rather than through the event queue.
        KeyEvent e = new KeyEvent(area, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a');
        for (KeyListener l : area.getKeyListeners()) {
            l.keyReleased(e);
        }
    }

    /** Edits the "Váha" cells row by row through the table's own editor. */
    static void weights(Container root, int... weights) {
        JTable table = first(root, JTable.class);
        // getColumnIndex throws IllegalArgumentException if no column has that identifier.
        int column = table.getColumnModel().getColumnIndex("Váha");
        for (int row = 0; row < weights.length; row++) {
            // The cell must be editable and its editor must be a JTextField; stopCellEditing then
            // commits the text to the table.
            table.editCellAt(row, column);
            ((JTextField) table.getEditorComponent()).setText("" + weights[row]);
            table.getCellEditor().stopCellEditing();
        }
    }

    static InputPanel example() {
        InputPanel panel = new InputPanel();
        type(panel, FORMULA);
        weights(panel, 10, 21, 32, 43);
        return panel;
    }

    static JDialog dialog(String title) throws InterruptedException {
        // 1200 tries 50 ms apart give a dialog about a minute to appear.
        for (int i = 0; i < 1200; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog " + title);
    }

    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once more after the loop, so the result reflects the latest
        // state even when the wait times out.
        for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
