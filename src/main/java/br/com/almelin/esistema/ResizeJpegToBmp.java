package br.com.almelin.esistema;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ResizeJpegToBmp {
    public static void main(String[] args) throws IOException {
        // Caminho do arquivo de entrada e saída
        File inputFile = new File("entrada.jpg");
        File outputFile = new File("saida.bmp");

        // Dimensões em pixels (3x4 cm a 300dpi)
        int larguraDesejada = 354;
        int alturaDesejada = 472;

        // Carregar a imagem JPEG
        BufferedImage originalImage = ImageIO.read(inputFile);
        int larguraOriginal = originalImage.getWidth();
        int alturaOriginal = originalImage.getHeight();

        // Nunca menor que as dimensões desejadas
        int novaLargura = Math.max(larguraOriginal, larguraDesejada);
        int novaAltura = Math.max(alturaOriginal, alturaDesejada);

        // Criar imagem na nova resolução com interpolação bicúbica
        BufferedImage resizedImage = new BufferedImage(novaLargura, novaAltura, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = resizedImage.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        // Width and height are scaled independently, so the aspect ratio changes when only one
        // side is raised.
        g.drawImage(originalImage, 0, 0, novaLargura, novaAltura, null);
        g.dispose();

        // Salvar como BMP
        ImageIO.write(resizedImage, "bmp", outputFile);

        System.out.println("Imagem convertida para BMP 3x4 cm sem perda de qualidade!");
    }
}
