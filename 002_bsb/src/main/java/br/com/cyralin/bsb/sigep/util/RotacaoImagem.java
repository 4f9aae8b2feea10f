package br.com.cyralin.bsb.sigep.util;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Rotação de imagens usada nos relatórios (código de barras e chancela do envelope).
 */
public class RotacaoImagem {

    /**
     * Devolve uma nova imagem girada 90 graus no sentido horário: largura e altura trocam de
     * lugar. Imagem nula devolve nulo.
     */
    public static BufferedImage rotacionar90DX(BufferedImage imagem) {
        if (imagem == null) {
            return null;
        }
        int largura = imagem.getWidth();
        int altura = imagem.getHeight();
        int tipo = imagem.getType() == BufferedImage.TYPE_CUSTOM ? BufferedImage.TYPE_INT_ARGB : imagem.getType();
        BufferedImage girada = new BufferedImage(altura, largura, tipo);
        AffineTransform at = new AffineTransform();
        at.translate(altura, 0);
        at.rotate(Math.PI / 2);
        Graphics2D g = girada.createGraphics();
        g.drawImage(imagem, at, null);
        g.dispose();
        return girada;
    }
}
