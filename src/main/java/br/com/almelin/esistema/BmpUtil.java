package br.com.almelin.esistema;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Grava como BMP de 24 bits uma imagem que o gravador BMP do ImageIO não aceita como está
 * (32 bits por pixel, transparência).
 */
public class BmpUtil {

    public static boolean save(BufferedImage image, String path) throws IOException {
        // Drawing onto a TYPE_INT_RGB copy drops any alpha, so the BMP writer gets 24-bit pixels;
        // false means ImageIO found no writer.
        BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.createGraphics().drawImage(image, 0, 0, null);
        return ImageIO.write(rgb, "bmp", new File(path));
    }
}
