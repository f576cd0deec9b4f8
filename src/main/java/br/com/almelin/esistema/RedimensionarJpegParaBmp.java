/*
 * Standalone program that converts one fixed JPEG into a 300x418 BMP. It draws the image,
 * stretched to that exact size, onto a white RGB canvas with bicubic interpolation.
 */
package br.com.almelin.esistema;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class RedimensionarJpegParaBmp {
    public static void main(String[] args) throws IOException {
        File inputFile = new File("C:\\SIETEX\\jpeg\\20041281.jpg");
        File outputFile = new File("C:\\SIETEX\\jpeg\\20041281.bmp");

        // Tamanho desejado: 300x418 pixels
        int larguraFinal = 300;
        // 300:418 is about 0.718, and drawImage stretches the source to it without keeping the
        // source's proportions.
        int alturaFinal = 418;

        // Ler a imagem original JPEG
        BufferedImage originalImage = ImageIO.read(inputFile);

        // Criar nova imagem com o tamanho desejado
        BufferedImage resizedImage = new BufferedImage(larguraFinal, alturaFinal, BufferedImage.TYPE_INT_RGB);
        // The canvas has no alpha channel, a form the ImageIO BMP writer accepts.
        Graphics2D g = resizedImage.createGraphics();

        // Configurar qualidade da renderização
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Preencher fundo branco
        g.setColor(Color.WHITE);
        // drawImage covers the whole canvas, so the white only shows through transparent source
        // pixels.
        g.fillRect(0, 0, larguraFinal, alturaFinal);

        // Desenhar imagem redimensionada
        g.drawImage(originalImage, 0, 0, larguraFinal, alturaFinal, null);
        g.dispose();

        // Salvar como BMP
        ImageIO.write(resizedImage, "bmp", outputFile);

        System.out.println("Imagem convertida para BMP no tamanho 3x4 cm com sucesso!");
    }
}
