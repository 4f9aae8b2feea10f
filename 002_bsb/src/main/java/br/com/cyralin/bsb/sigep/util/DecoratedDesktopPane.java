package br.com.cyralin.bsb.sigep.util;

import java.awt.Graphics;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class DecoratedDesktopPane extends JPanel {

    public DecoratedDesktopPane() {
        
        System.out.println("olha eu aqui 2");
        repaint();
    }

    @Override
    public void paintComponent(Graphics g) {
        String separador = System.getProperty("file.separator");
        String iconFilePath = new File(".").getAbsolutePath();
        // The absolute path of "." ends in the dot, so dropping the last character keeps the
        // trailing separator; from /app/. this yields
        // /app/src/br/com/cyralin/bsb/sigep/imagem/ect_logo_4.gif.
        iconFilePath = iconFilePath.substring(0, iconFilePath.length() - 1) + "src" + separador + "br" + separador + "com" + separador + "correios" + separador + "bsb" + separador + "sigep" + separador + "imagem" + separador + "ect_logo_4.gif";
        ImageIcon ctt = new ImageIcon(iconFilePath);

        System.out.println("paint 1111");
        int w = 0, h;
        System.out.println("paint 2");
        // Tiles the image from the top-left, stepping by its own size; edge tiles may overrun the
        // panel. An image that did not load has no size and paints nothing.
        while (w <= getWidth() && ctt.getIconWidth() > 0 && ctt.getIconHeight() > 0) {
            System.out.println("paint 3");
            h = 0;
            while (h <= getHeight()) {
                System.out.println("paint 4");
                g.drawImage(ctt.getImage(), w, h, getBackground(), this);
                System.out.println("paint 5");
                h = h + ctt.getImage().getHeight(this);
            }
            w = w + ctt.getImage().getWidth(this);
        }
        System.out.println("paint 3");
    }
}
