package solnevo;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws the space-separated parts of a tracker list entry ("serial ip mask") at the given tab
 * stops, so they line up in columns under the list's column header. The row at the data-changed
 * index is drawn in red until the index is reset to -1.
 */
public class TabListCellRenderer extends JLabel implements ListCellRenderer {

    /**
     * With no stops set, each part follows the one before it, one space width apart.
     */
    private int[] tabs = new int[0];
    private int dataChangedIndex = -1;

    public TabListCellRenderer() {
        setOpaque(true);
    }

    public void setTabs(int[] tabs) {
        // The array is kept, not copied, so later changes to it move the columns. Stop i - 1 is
        // the pixel offset of part i from the cell's left edge.
        this.tabs = tabs;
    }

    public void setDataChangedIndex(int index) {
        dataChangedIndex = index;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index,
                                                  boolean isSelected, boolean cellHasFocus) {
        setText(value == null ? "" : value.toString());
        setFont(list.getFont());
        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        // Red overrides the selection colour as well, so a selected changed row is also red; -1
        // matches no row.
        if (index == dataChangedIndex) {
            setForeground(Color.RED);
        }
        return this;
    }

    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(getForeground());
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        // Centres the baseline: a height of 20, a font height of 16 and an ascent of 12 give y = 2
        // + 12 = 14.
        int y = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
        int x = 0;
        // Runs of spaces make no empty parts; empty text draws only the background.
        StringTokenizer st = new StringTokenizer(getText(), " ");
        for (int i = 0; st.hasMoreTokens(); i++) {
            // Each part after the first starts at its tab stop, or after the part before it
            // when there are more parts than stops.
            if (i > 0 && i <= tabs.length) {
                x = Math.max(x, tabs[i - 1]);
            }
            String part = st.nextToken();
            g.drawString(part, x, y);
            // The trailing space keeps one space between parts even when a part runs past the next
            // stop.
            x += fm.stringWidth(part + " ");
        }
    }
}
