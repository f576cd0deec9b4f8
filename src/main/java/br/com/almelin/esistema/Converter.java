package br.com.almelin.esistema;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Scanner;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class Converter {

    private String diretorio;
    private String destino;

    /**
     * Despite the name this is an ordinary void method, not a constructor, and must be called
     * explicitly. Only the last pair of lines in BmpJpeg.txt survives the loop.
     */
    public void Converter() throws IOException {

        // Tokens split on CRLF only; a file with bare LF line endings yields a single token, and
        // the second next() then throws.
        Scanner scanner = new Scanner(new FileReader("BmpJpeg.txt")).useDelimiter("\\r\\n");
        while (scanner.hasNext()) {
            diretorio = scanner.next();
            destino = scanner.next();
            diretorio = diretorio.toUpperCase();
            destino = destino.toUpperCase();
        }

        // k runs 1 and 2 only, so the k == 3 branch never executes. Pass 1 uses the paths as read
        // and pass 2 swaps FOTOS for BIBLIOTECA, e.g. C:\X\FOTOS\ becomes C:\X\BIBLIOTECA\.
        for (int k = 1; k < 3; k++) {
            if (k == 2) {
                diretorio = diretorio.replaceAll("FOTOS", "BIBLIOTECA");
                destino = destino.replaceAll("FOTOS", "BIBLIOTECA");
            }
            if (k == 3) {
                diretorio = diretorio.replaceAll("BIBLIOTECA", "IMAGENS");
                destino = destino.replaceAll("BIBLIOTECA", "INFANTIL");
            }
            // Paths were upper-cased above; that works on case-insensitive file systems but not on
            // case-sensitive ones.
            File file = new File(diretorio);
            File[] afile = file.listFiles();

            if (afile != null) {
                // Loop em cada arquivo/imagem bmp
                for (File arquivos : afile) {
                    String sName = arquivos.getName();

                    // Verificar se o arquivo é um .bmp
                    if (arquivos.getPath().toLowerCase().endsWith(".bmp")) {
                        // Extensão Jpg no Final
                        sName = sName.replaceAll("(?i)bmp", "jpg");

                        try {
                            // Ler a imagem
                            BufferedImage bufferedImage = ImageIO.read(arquivos);

                            // Verificar a profundidade da cor
                            ColorModel color = bufferedImage.getColorModel();
                            // For 32-bit-per-pixel images the source file is rewritten in place by
                            // BmpUtil.save and then read back, so the original .bmp on disk
                            // changes before conversion.
                            if (color.getPixelSize() == 32 && BmpUtil.save(bufferedImage, arquivos.getPath())) {
                                bufferedImage = ImageIO.read(arquivos);
                            }

                            // Criar nova imagem com fundo branco
                            BufferedImage newBufferedImage = new BufferedImage(
                                    bufferedImage.getWidth(),
                                    bufferedImage.getHeight(),
                                    BufferedImage.TYPE_INT_RGB
                            );
                            // TYPE_INT_RGB has no alpha; the white fill below decides what
                            // transparent pixels turn into instead of black.
                            Graphics2D graphics = newBufferedImage.createGraphics();

                            // Aplicar a qualidade de renderização
                            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                            graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                            graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                            // Preencher o fundo de branco (isso pode melhorar imagens com áreas transparentes)
                            graphics.setColor(Color.WHITE);
                            graphics.fillRect(0, 0, newBufferedImage.getWidth(), newBufferedImage.getHeight());

                            // Desenhar a imagem original por cima do fundo branco
                            graphics.drawImage(bufferedImage, 0, 0, null);
                            graphics.dispose();

                            // Criar o arquivo de destino
                            File outputFile = new File(destino + sName);
                            // Salvar no formato JPEG com alta qualidade
                            saveAsJpeg(newBufferedImage, outputFile, 0.9f); // 0.9 é o nível de qualidade (90%)

                        } catch (IOException ioException) {
                            System.out.println("Erro de E/S ao ler/escrever arquivo: " + ioException.getMessage());
                        } catch (NullPointerException nullPointerException) {
                            System.out.println("Erro de ponteiro nulo: " + nullPointerException.getMessage());
                        }
                    }
                }
            }
        }
    }

// Método para salvar a imagem no formato JPEG com controle de qualidade
    private void saveAsJpeg(BufferedImage image, File file, float quality) throws IOException {
        // next() throws NoSuchElementException if no JPEG writer is registered; the writer is
        // disposed in finally even when writing fails.
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpg");
        ImageWriter writer = writers.next();
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(file)) {
            writer.setOutput(ios);
            ImageWriteParam param = writer.getDefaultWriteParam();
            // Quality is only applied in explicit mode; the range is 0.0 to 1.0, e.g. 0.9 keeps
            // more detail than the default.
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            param.setCompressionQuality(quality); // Defina o nível de qualidade aqui (0.0 a 1.0)
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            writer.dispose();
        }
    }

    // Jpeg
    public void ConverterJPEG() throws IOException {

        // Reads JpegBmp.txt; with an empty file diretorio keeps its previous value or stays null,
        // and new File(null) then throws.
        try (Scanner scanner = new Scanner(new FileReader("JpegBmp.txt")).useDelimiter("\\r\\n")) {
            while (scanner.hasNext()) {
                diretorio = scanner.next().toUpperCase();
                destino = scanner.next().toUpperCase();
            }
        }

        System.out.println(diretorio);
        System.out.println(destino);
        
        File file = new File(diretorio);
        File[] afile = file.listFiles();
        // Verifica se o diretório contém arquivos
        if (afile == null) {
            System.out.println("Diretório vazio ou inválido.");
            return;
        }
        //LOOP recebe o arquivo
        for (File arquivos : afile) {
            String sName = arquivos.getName();
            // Verifica se o arquivo é um .jpg
            if (arquivos.getPath().toLowerCase().endsWith(".jpg")) {
                // Also drops every upper-case "PROF" from the name, e.g. "PROF12.JPG" is saved as
                // "12.bmp".
                sName = sName.replaceAll("(?i)jpg", "bmp").replace("PROF", "");
                System.out.println(sName);
                try {
                    // Lê a imagem original
                    BufferedImage bufferedImage = ImageIO.read(arquivos);
                    if (bufferedImage == null) {
                        System.out.println("Erro ao ler a imagem: " + sName);
                        continue; // Pula para a próxima imagem
                    }
                    // Cria uma nova imagem no formato RGB
                    BufferedImage newBufferedImage = new BufferedImage(
                            bufferedImage.getWidth(),
                            bufferedImage.getHeight(),
                            BufferedImage.TYPE_INT_RGB
                    );
                    // Aplica a qualidade máxima à nova imagem
                    Graphics2D g = newBufferedImage.createGraphics();
                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                    g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    // Transparent pixels get painted white, since the BMP target has no alpha.
                    g.drawImage(bufferedImage, 0, 0, Color.WHITE, null);
                    g.dispose();
                    // Salva a nova imagem como .bmp
                    ImageIO.write(newBufferedImage, "bmp", new File(destino + sName));
                    System.out.println("Imagem convertida e salva: " + sName);
                    // Deleta o arquivo original
                    if (arquivos.delete()) {
                        System.out.println(arquivos.getName() + " foi deletado!");
                    } else {
                        System.out.println("Falha ao deletar o arquivo: " + arquivos.getName());
                    }
                } catch (IOException erro) {
                    System.out.println("Erro ao processar a imagem: " + sName + " - " + erro.getMessage());
                }
            }
        }
    }

    // 3x4
    public void Converter3x4() throws IOException {
        // Same input file and loop as ConverterJPEG, but every image is resized instead of copied
        // at its own size.
        try (Scanner scanner = new Scanner(new FileReader("JpegBmp.txt")).useDelimiter("\\r\\n")) {
            while (scanner.hasNext()) {
                diretorio = scanner.next().toUpperCase();
                destino = scanner.next().toUpperCase();
            }
        }

        System.out.println(diretorio);
        System.out.println(destino);
        
        File file = new File(diretorio);
        File[] afile = file.listFiles();
        // Verifica se o diretório contém arquivos
        if (afile == null) {
            System.out.println("Diretório vazio ou inválido.");
            return;
        }
        
        //LOOP recebe o arquivo
        for (File arquivos : afile) {
            String sName = arquivos.getName();

            // Verifica se o arquivo é um .jpg
            if (arquivos.getPath().toLowerCase().endsWith(".jpg")) {
                // Extensão Bmp no Final
                sName = sName.replaceAll("(?i)jpg", "bmp");
                System.out.println(sName);
                try {
                    // Define o novo tamanho
                    int new_w = 108;
                    int new_h = 144;
                    // Lê a imagem
                    BufferedImage imagem = ImageIO.read(arquivos);
                    if (imagem == null) {
                        System.out.println("Erro ao ler a imagem: " + sName);
                        continue; // Pula para a próxima imagem
                    }
                    // Cria uma nova imagem com o novo tamanho
                    BufferedImage new_img = new BufferedImage(new_w, new_h, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = new_img.createGraphics();
                    // Configura o rendering para melhor qualidade
                    g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                    g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    // Desenha a imagem original redimensionada
                    g.drawImage(imagem, 0, 0, new_w, new_h, null);
                    g.dispose();
                    // Salva a nova imagem como .bmp no diretório de destino
                    ImageIO.write(new_img, "bmp", new File(destino + sName));
                    System.out.println("Imagem convertida e salva: " + sName);
                    // Deleta o arquivo original
                    if (arquivos.delete()) {
                        System.out.println(arquivos.getName() + " foi deletado!");
                    } else {
                        System.out.println("Falha ao deletar o arquivo: " + arquivos.getName());
                    }
                } catch (IOException erro) {
                    System.out.println("Erro ao processar a imagem: " + sName + " - " + erro.getMessage());
                }
            }
        }
    }

    // Logo da Escola
    public void ConverterLogoEscola() throws IOException {
        try (Scanner scanner = new Scanner(new FileReader("BmpJpeg.txt")).useDelimiter("\\r\\n")) {
            while (scanner.hasNext()) {
                diretorio = scanner.next().toUpperCase();
                destino = scanner.next().toUpperCase();
            }
        }

        // Removes FOTOS from the paths so the parent folder is scanned, e.g. C:\X\FOTOS\ becomes
        // C:\X\\.
        diretorio = diretorio.replaceAll("FOTOS", "");
        destino = destino.replaceAll("FOTOS", "");
        File file = new File(diretorio);
        File[] afile = file.listFiles();
        // Verifica se o diretório contém arquivos
        if (afile == null) {
            System.out.println("Diretório vazio ou inválido.");
            return;
        }
        // k runs 1 to 9, matching logo_da_escola01.bmp to logo_da_escola09.bmp; the listing is
        // taken once and rescanned each round.
        for (int k = 1; k < 10; k++) {
            System.out.println(k);
            System.out.println(diretorio);
            System.out.println(destino);

            //LOOP recebe o arquivo
            for (File arquivos : afile) {
                String sName = arquivos.getName();

                // Verifica se o arquivo é o logo da escola de número k
                if (arquivos.getPath().toLowerCase().contains("logo_da_escola0" + k + ".bmp")) {
                    // Extensão Jpg no Final
                    sName = sName.replaceAll("(?i)bmp", "jpg");
                    System.out.println(sName);
                    try {
                        // Lê a imagem original
                        BufferedImage bufferedImage = ImageIO.read(arquivos);
                        // "continue" here skips to the next file of the inner loop.
                        if (bufferedImage == null) {
                            System.out.println("Erro ao ler a imagem: " + sName);
                            continue; // Pula para a próxima imagem
                        }
                        // Obtém o modelo de cores da imagem original
                        ColorModel color = bufferedImage.getColorModel();
                        // Corrige a profundidade de cores, se necessário
                        if (color.getPixelSize() == 32) {
                            System.out.println("Depth = " + color.getPixelSize());
                            // Corrigir a imagem se a função 'save' fizer isso
                            if (BmpUtil.save(bufferedImage, arquivos.getPath())) {
                                // Recarrega a imagem após correção
                                bufferedImage = ImageIO.read(arquivos);
                                System.out.println("Imagem salva");
                            }
                        }
                        // Cria uma nova imagem no formato RGB
                        BufferedImage newBufferedImage = new BufferedImage(
                                bufferedImage.getWidth(),
                                bufferedImage.getHeight(),
                                BufferedImage.TYPE_INT_RGB
                        );
                        // Aplica os rendering hints para melhorar a qualidade
                        Graphics2D g = newBufferedImage.createGraphics();
                        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        // Desenha a imagem original na nova imagem
                        g.drawImage(bufferedImage, 0, 0, Color.WHITE, null);
                        g.dispose();
                        // Salva a nova imagem como JPEG no diretório de destino
                        ImageIO.write(newBufferedImage, "jpg", new File(destino + sName));
                    } catch (IOException erro) {
                        System.out.println("Erro ao processar a imagem: " + sName + " - " + erro.getMessage());
                    }
                }
            }
        }
    }
}
