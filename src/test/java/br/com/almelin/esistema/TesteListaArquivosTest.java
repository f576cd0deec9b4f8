/*
 * Checks that TesteListaArquivos prints only the .txt files lying directly in the working folder.
 */
package br.com.almelin.esistema;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import org.junit.jupiter.api.Test;

class TesteListaArquivosTest extends BaseTeste {

    @Test
    void listaSoOsArquivosTxtDaPasta() throws Exception {
        escrever("alunos.txt", "");
        escrever("novoano.txt", "");
        escrever("alunos.bat", "");
        // pasta.txt is a folder, so neither it nor the file inside may be printed.
        escrever("pasta.txt/dentro.txt", "");
        String saida = saida(() -> TesteListaArquivos.main(new String[0]));
        // Compared as sets because the order of a directory listing isn't fixed.
        assertEquals(Set.of("alunos.txt", "novoano.txt"), Set.of(saida.split("\n")));
    }
}
