import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The splash screen startApp shows before the menu. Its art is not part of the project, so this is
 * a blank placeholder that paints its area white.
 */
public class HomeScreen extends Canvas
{
    protected void paint(Graphics g)
    {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
