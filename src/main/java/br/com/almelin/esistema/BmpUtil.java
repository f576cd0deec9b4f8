package br.com.almelin.esistema;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Regrava como BMP de 24 bits uma imagem de 32 bits, que o gravador BMP do ImageIO não aceita.
 */
public class BmpUtil {

    public static boolean save(BufferedImage image, String path) throws IOException {
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.createGraphics().drawImage(image, 0, 0, null);
        return ImageIO.write(rgb, "bmp", new File(path));
    }
}
