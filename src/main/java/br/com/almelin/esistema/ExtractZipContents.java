/*
 * Streams a zip archive entry by entry and writes each one under a destination prefix, creating
 * folders as needed and overwriting files that already exist.
 */
package br.com.almelin.esistema;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extrai cada entrada de um zip para destino + nome da entrada, criando as pastas.
 */
public class ExtractZipContents {

    public static void ExtractZipContents(String zipFile, String destino) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entrada;
            while ((entrada = zip.getNextEntry()) != null) {
                // The prefix is joined without a separator, so destino must end with one: "out/"
                // plus "pasta/a.txt" gives out/pasta/a.txt, while "out" would give outpasta/a.txt.
                File arquivo = new File(destino + entrada.getName());
                if (entrada.isDirectory()) {
                    arquivo.mkdirs();
                } else {
                    // Parent folders are made here because an archive may list a file without a
                    // separate directory entry before it.
                    arquivo.getAbsoluteFile().getParentFile().mkdirs();
                    // Files.copy reads the zip stream only to the end of the current entry, so the
                    // loop can move on to the next one.
                    Files.copy(zip, arquivo.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
