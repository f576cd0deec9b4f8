/*
 * Batch-converts photos under a folder tree into small portrait BMP files. processarImagens walks
 * each directory recursively. For every file ending in jpg, jpeg, png or webp, it reads the image,
 * center-crops it to 3:4 with cortarParaProporcao, scales it with Thumbnailator to fit 159x213 and
 * passes it to salvarComoBMP, which writes the BMP beside the original. A failure on one file is
 * printed and the walk goes on with the next. main runs the same walk on a fixed folder.
 */
package br.com.almelin.esistema;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.coobird.thumbnailator.Thumbnails;

public class ImageCompressor3x4 {
    public static void main(String[] args) {
        String pastaBase = "C:\\SIETEX\\jpeg\\mais"; // Altere para sua pasta de imagens
        processarImagens(new File(pastaBase));
    }

    public static void processarImagens(File diretorio) {
        if (diretorio.exists() && diretorio.isDirectory()) {
            File[] arquivos = diretorio.listFiles();
            // listFiles returns null when the folder cannot be listed, so that folder is skipped
            // silently.
            if (arquivos == null) return;

            for (File arquivo : arquivos) {
                if (arquivo.isDirectory()) {
                    processarImagens(arquivo); // Recursivo para subpastas
                } else if (isImagem(arquivo)) {
                    try {
                        BufferedImage img = ImageIO.read(arquivo);
                        // ImageIO.read returns null when no installed reader accepts the file, for
                        // example a webp without a plugin; such files are skipped without a
                        // message.
                        if (img != null) {
                            System.out.println("Convertendo para BMP: " + arquivo.getAbsolutePath());

                            // Cortar para proporção 3:4
                            img = cortarParaProporcao(img, 3, 4);

                            // Redimensionar para 159x213 pixels
                            BufferedImage imgRedimensionada = Thumbnails.of(img)
                                                                        .size(159, 213)
                                                                        .asBufferedImage();

                            // Salvar como BMP
                            salvarComoBMP(imgRedimensionada, arquivo);
                        }
                    } catch (IOException e) {
                        System.out.println("Erro ao processar: " + arquivo.getAbsolutePath());
                        e.printStackTrace();
                    }
                }
            }
        } else {
            System.out.println("Diretório inválido!");
        }
    }

    /**
     * Keeps the full height when the image is too wide and the full width when it is too tall,
     * then centers the crop. For 3:4 and an 800x600 image, 1.333 > 0.75, so novaLargura =
     * (int)(600*0.75) = 450, x = 175 and y = 0, giving 450x600. For 600x1000, 0.6 <= 0.75, so
     * novaAltura = (int)(600/0.75) = 800 and y = 100.
     */
    public static BufferedImage cortarParaProporcao(BufferedImage img, int larguraProporcional, int alturaProporcional) {
        int largura = img.getWidth();
        int altura = img.getHeight();

        float proporcaoDesejada = (float) larguraProporcional / alturaProporcional;
        float proporcaoAtual = (float) largura / altura;

        int novaLargura = largura;
        int novaAltura = altura;

        if (proporcaoAtual > proporcaoDesejada) {
            novaLargura = (int) (altura * proporcaoDesejada);
        } else {
            novaAltura = (int) (largura / proporcaoDesejada);
        }

        int x = (largura - novaLargura) / 2;
        int y = (altura - novaAltura) / 2;

        // getSubimage shares the pixel data of img instead of copying it.
        return img.getSubimage(x, y, novaLargura, novaAltura);
    }

    public static void salvarComoBMP(BufferedImage imagem, File arquivoOriginal) throws IOException {
        // A extensão é trocada sem diferenciar maiúsculas, como em isImagem
        String novoNome = arquivoOriginal.getAbsolutePath().replaceAll("(?i)\\.(jpg|jpeg|png|webp)$", ".bmp");
        // arquivoBMP is only used to print the absolute path of the written file.
        File arquivoBMP = new File(novoNome);
        // O gravador BMP do ImageIO recusa imagens com transparência, como as de um PNG
        BmpUtil.save(imagem, novoNome);
        System.out.println("Salvo como: " + arquivoBMP.getAbsolutePath());
    }

    /**
     * Lower-casing first makes ".JPG" or ".Png" count as images, matching the case-insensitive
     * rename in salvarComoBMP.
     */
    public static boolean isImagem(File file) {
        String nome = file.getName().toLowerCase();
        return nome.endsWith(".jpg") || nome.endsWith(".jpeg") || nome.endsWith(".png") || nome.endsWith(".webp");
    }
}
