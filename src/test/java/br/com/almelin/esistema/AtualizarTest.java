/*
 * Tests the atualizar command against a local HTTP server that answers from an in-memory map of
 * zip files and counts every request. Before each test the base class empties the working folder,
 * then the server starts and conexao.properties is copied in for the command. escola sets the
 * school's stored counters and the targets for version 9.9, zip registers archives to serve, and
 * the assertions check extracted files, stored counters and request count.
 */
package br.com.almelin.esistema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * O servidor de versões é servido aqui, em 127.0.0.1:8989; o arquivo hosts que o Surefire dá ao
 * Java aponta servidor-versoes.example para ele.
 */
class AtualizarTest extends BaseTeste {

    private final Map<String, byte[]> arquivos = new HashMap<>();
    /**
     * Counts every request, including ones answered with 404, so a test can prove nothing was
     * fetched.
     */
    private int pedidos;
    private HttpServer servidor;

    @BeforeEach
    void iniciarServidor() throws Exception {
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 8989), 0);
        servidor.createContext("/", troca -> {
            pedidos++;
            byte[] corpo = arquivos.get(troca.getRequestURI().getPath());
            // A length of -1 sends the 404 with no body; for 200 the exact byte count is declared
            // before writing.
            troca.sendResponseHeaders(corpo == null ? 404 : 200, corpo == null ? -1 : corpo.length);
            if (corpo != null) {
                troca.getResponseBody().write(corpo);
            }
            troca.close();
        });
        servidor.start();
        // The source sits two levels above the working folder; the copy succeeds only because the
        // folder was emptied first, as Files.copy refuses an existing target.
        Files.copy(Path.of("../../conexao.properties"), Path.of("conexao.properties"));
    }

    @AfterEach
    void pararServidor() {
        servidor.stop(0);
    }

    private void zip(String nome, String entrada, String conteudo) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(entrada));
            zip.write(conteudo.getBytes(StandardCharsets.UTF_8));
        }
        // Stored under /versao/9.9/ plus the archive name, which is the request path the handler
        // looks up.
        arquivos.put("/versao/9.9/" + nome, bytes.toByteArray());
    }

    /** A escola 7 na versão 9.9 com os contadores dados; a versão 9.9 vai a Gestor 2 e Web 1. */
    private static void escola(int gestor, int web) throws Exception {
        sql("delete from versao where contrato = 7");
        sql("insert into versao (contrato, versao, atualizacao_gestor, atualizacao_web) values (7, '9.9', ?, ?)", gestor, web);
        sql("delete from atualizacao where versao = '9.9'");
        // Targets for 9.9 are Gestor 2 and Web 1, so a school at 0 and 0 needs Gestor1, Gestor2
        // and Web1.
        sql("insert into atualizacao (versao, atualizacao_gestor, atualizacao_web) values ('9.9', 2, 1)");
        sql("delete from monitmen");
        sql("insert into monitmen (pasta_leitura) values (?)", "web/TRANSF\\");
    }

    private static final String CONTADORES = "select atualizacao_gestor, atualizacao_web from versao where contrato = 7";

    @Test
    void atualizarBaixaEExtraiOsZipsQueFaltam() throws Exception {
        escola(0, 0);
        zip("Gestor1.zip", "gestor1.txt", "um");
        zip("Gestor2.zip", "pasta/gestor2.txt", "dois");
        zip("Web1.zip", "web1.txt", "web");
        esistema("atualizar", "7");
        assertEquals("um", Files.readString(Path.of("gestor1.txt")));
        assertEquals("dois", Files.readString(Path.of("pasta/gestor2.txt")));
        assertEquals("web", Files.readString(Path.of("WEB/web1.txt")));
        assertFalse(Files.exists(Path.of("Gestor1.zip")) || Files.exists(Path.of("Gestor2.zip")));
        assertEquals("2|1\n", sql(CONTADORES));
    }

    @Test
    void atualizarNaoBaixaNadaQuandoEstaEmDia() throws Exception {
        escola(2, 1);
        esistema("atualizar", "7");
        // With counters already at 2 and 1, equal to the targets, the command must make no request
        // at all.
        assertEquals(0, pedidos);
        assertEquals("2|1\n", sql(CONTADORES));
    }
}
