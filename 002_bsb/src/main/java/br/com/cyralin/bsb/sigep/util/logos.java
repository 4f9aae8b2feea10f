/*
 * Converts between bytes and images. One method decodes and scales image bytes into an icon, and
 * the other serializes any object into bytes.
 */
package br.com.cyralin.bsb.sigep.util;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import javax.swing.ImageIcon;

public class logos {
    
    public static ImageIcon convertByteToImage(byte[] arg, int largura, int comprimento){
        // The bytes must be in an image format ImageIcon can decode. The result is scaled to
        // largura by comprimento pixels with smooth scaling.
        Image image = (new ImageIcon(arg)).getImage().getScaledInstance(largura, comprimento, java.awt.Image.SCALE_SMOOTH);
        return (new ImageIcon(image));
    }
    
    public static byte[] convertImageToByte (Object arg) throws IOException{
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        ObjectOutputStream oStream = null;
        // Uses Java object serialization, so the bytes form a serialization stream rather than an
        // image file. A non-Serializable arg throws NotSerializableException.
        oStream=new ObjectOutputStream(bStream);
        oStream.writeObject(arg);
        byte[] byteVal = bStream.toByteArray();
        return byteVal;
    }

}
