/*
 * Converts one image per call, with paths taken from text files. ConverterJPEG reads BmpJpeg1.txt
 * and ConverterBMP reads JpegBmp1.txt. Each method stores the last source and destination pair,
 * upper-cased, in the shared fields origem and destino, then redraws the image onto a white RGB
 * canvas and writes it as JPEG or BMP. Before drawing, ConverterJPEG passes 32-bit images to
 * BmpUtil.save and rereads the file when that returns true. Any exception during the conversion is
 * caught and reported with the source path.
 */
package br.com.almelin.esistema;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class ConverterUma {

    /**
     * Set by whichever method ran last; each method overwrites it from its own file before use.
     */
    private String origem;
    private String destino;

    // BMP para Jpeg
    public void ConverterJPEG() throws IOException {

        // Lines are split on CRLF and read two per pass, so with lines "a", "b", "c", "d" the
        // result is origem "C" and destino "D"; an odd line count makes the second next() throw
        // outside the try.
        Scanner scanner = new Scanner(new FileReader("BmpJpeg1.txt")).useDelimiter("\\r\\n");
        while (scanner.hasNext()) {
            origem = scanner.next();
            destino = scanner.next();
            origem = origem.toUpperCase();
            // Upper-casing also changes the written file name, e.g. a destination line "foto.jpg"
            // produces "FOTO.JPG".
            destino = destino.toUpperCase();
        }

        System.out.println(origem);
        System.out.println(destino);
        try {
            // Ler a imagem original
            BufferedImage bufferedImage = ImageIO.read(new File(
                    origem));
            // Obter o modelo de cores
            ColorModel color = bufferedImage.getColorModel();
            // Verificar a profundidade de cores
            if (color.getPixelSize() == 32) {
                // 32 bits per pixel means an alpha or padding byte; when BmpUtil.save returns true
                // the file is read again, so the conversion uses its current contents.
                System.out.println("Depth = " + color.getPixelSize());
                //Ler novamente a imagem
                if (BmpUtil.save(bufferedImage, origem)) {
                    bufferedImage = ImageIO.read(new File(origem));
                    System.out.println("Imagem salva");
                }
            }
            // Criar uma nova imagem RGB
            BufferedImage newBufferedImage = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);
            // The white background fills any transparent pixels, because the RGB canvas keeps no
            // alpha for the JPEG writer.
            newBufferedImage.createGraphics().drawImage(bufferedImage, 0, 0, Color.WHITE, null);          //Gravar a imagem convertida para JPEG
            ImageIO.write(newBufferedImage, "jpg", new File(destino));
            System.out.println("Done");

        } catch (Exception erro) {
            // This also catches the NullPointerException raised when ImageIO.read returns null for
            // an unreadable file; the method then returns normally, with only this message.
            System.out.println("Verifique a Imagem:" + origem);
        }

    }

    // Jpeg para BMP
    public void ConverterBMP() throws IOException {

        // Same pair format as ConverterJPEG, read from a separate file, so the two directions keep
        // independent settings.
        Scanner scanner = new Scanner(new FileReader("JpegBmp1.txt")).useDelimiter("\\r\\n");
        while (scanner.hasNext()) {
            origem = scanner.next();
            destino = scanner.next();
            origem = origem.toUpperCase();
            destino = destino.toUpperCase();
        }

        System.out.println(origem);
        System.out.println(destino);
        try {
            // Ler a imagem original
            BufferedImage bufferedImage = ImageIO.read(new File(
                    origem));

            // Criar uma nova imagem RGB
            BufferedImage newBufferedImage = new BufferedImage(bufferedImage.getWidth(), bufferedImage.getHeight(), BufferedImage.TYPE_INT_RGB);
            newBufferedImage.createGraphics().drawImage(bufferedImage, 0, 0, Color.WHITE, null);          //Gravar a imagem convertida para BMP
            ImageIO.write(newBufferedImage, "bmp", new File(destino));
            System.out.println("Done");

        } catch (Exception erro) {
            System.out.println("Verifique a Imagem:" + origem);
        }

    }

}
