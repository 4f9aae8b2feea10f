/*
 * Keeps a scaled preview of the file picked in a JFileChooser: each selection event rebuilds the
 * icon from the file's path, shrinking it to fit the panel, and a repaint draws it centred, while
 * a directory change clears it.
 */
package br.com.cyralin.bsb.sigep.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Acessório do JFileChooser que mostra a miniatura da imagem selecionada.
 */
public class VisualizarMiniatura extends JComponent implements PropertyChangeListener {

    private static final int LARGURA = 100;
    private ImageIcon miniatura = null;

    public VisualizarMiniatura() {
        setPreferredSize(new Dimension(LARGURA, 50));
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propriedade = evt.getPropertyName();
        File arquivo = null;
        // A directory change leaves arquivo null, so the preview below is cleared; any other
        // property returns early and keeps the current preview.
        if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(propriedade)) {
            arquivo = (File) evt.getNewValue();
        } else if (!JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(propriedade)) {
            return;
        }
        miniatura = null;
        if (arquivo != null && arquivo.isFile()) {
            ImageIcon imagem = new ImageIcon(arquivo.getPath());
            // reduz à largura do painel, mantendo a proporção
            if (imagem.getIconWidth() > LARGURA - 10) {
                // Width -1 keeps the proportion: a 300x200 image becomes 90x60, 10 pixels narrower
                // than the 100-pixel panel; an image 90 wide or less is kept as is.
                imagem = new ImageIcon(imagem.getImage().getScaledInstance(LARGURA - 10, -1, Image.SCALE_DEFAULT));
            }
            miniatura = imagem;
        }
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        if (miniatura != null) {
            // Centres the icon, but never closer than 5 pixels to the left edge nor above the top.
            int x = Math.max((getWidth() - miniatura.getIconWidth()) / 2, 5);
            int y = Math.max((getHeight() - miniatura.getIconHeight()) / 2, 0);
            miniatura.paintIcon(this, g, x, y);
        }
    }
}
