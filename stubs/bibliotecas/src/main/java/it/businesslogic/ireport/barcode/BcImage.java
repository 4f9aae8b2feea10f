/*
 * Substituto pequeno escrito para este projeto a partir de quem o chama (report.Relatorio), no
 * lugar da classe do iReport, que nenhum repositório serve. Só tem o membro chamado: gera a imagem
 * do código de barras pela biblioteca barbecue (net.sourceforge.barbecue 1.5-beta1).
 */
package it.businesslogic.ireport.barcode;

import java.awt.image.BufferedImage;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;

/**
 * Imagens de códigos de barras para os relatórios.
 */
public class BcImage {

    /**
     * Imagem do código de barras de text (convertido com String.valueOf) no tipo pedido: 5 é
     * Code128 (conjunto escolhido conforme o texto, usado nos CEPs) e 6 é Code128A (etiquetas,
     * número do AR e da PLP). showText escreve o texto sob as barras; width e height, quando
     * maiores que zero, dão a largura da barra mais fina e a altura das barras. checkSum e
     * applicationIdentifier não se aplicam a esses tipos (o Code128 sempre leva o dígito de
     * controle). Outro tipo, ou texto que o tipo não codifica, gera IllegalArgumentException.
     */
    public static BufferedImage getBarcodeImage(int type, Object text, boolean showText, boolean checkSum,
            String applicationIdentifier, int width, int height) {
        String valor = String.valueOf(text);
        try {
            Barcode barcode;
            if (type == 5) {
                barcode = BarcodeFactory.createCode128(valor);
            } else if (type == 6) {
                barcode = BarcodeFactory.createCode128A(valor);
            } else {
                throw new IllegalArgumentException("Tipo de código de barras não suportado: " + type);
            }
            barcode.setDrawingText(showText);
            if (width > 0) {
                barcode.setBarWidth(width);
            }
            if (height > 0) {
                barcode.setBarHeight(height);
            }
            return BarcodeImageHandler.getImage(barcode);
        } catch (IllegalArgumentException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new IllegalArgumentException("Não foi possível gerar o código de barras de " + valor + ": " + ex.getMessage(), ex);
        }
    }
}
