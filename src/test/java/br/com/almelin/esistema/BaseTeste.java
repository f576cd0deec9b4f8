/*
 * Shared base for the command tests: each test starts in an emptied working folder, can create
 * input files, run Esistema.main with its console output captured as a string, and run SQL through
 * ConexaoMySQL with results flattened into text for assertEquals.
 */
package br.com.almelin.esistema;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;

/**
 * Os testes rodam na pasta de trabalho do Surefire (target/trabalho), esvaziada antes de cada um.
 */
abstract class BaseTeste {

    /**
     * Like Runnable but allowed to throw checked exceptions, so saida can wrap any main method.
     */
    interface Acao {
        void executar() throws Exception;
    }

    @BeforeEach
    void esvaziarPasta() throws IOException {
        try (Stream<Path> caminhos = Files.walk(Path.of(""))) {
            // The empty path is the working folder itself and is kept; reverse order visits
            // children before their parents, so each folder is empty when deleted; failed deletes
            // are ignored.
            caminhos.filter(p -> !p.toString().isEmpty()).sorted(Comparator.reverseOrder())
                    .map(Path::toFile).forEach(File::delete);
        }
    }

    static String saida(Acao acao) throws Exception {
        PrintStream original = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true, UTF_8));
        try {
            acao.executar();
        } finally {
            // Restoring in finally keeps System.out correct for later tests even when the action
            // throws; the exception then propagates and the captured text is dropped.
            System.setOut(original);
        }
        return bytes.toString(UTF_8);
    }

    static String esistema(String... args) throws Exception {
        return saida(() -> Esistema.main(args));
    }

    static File escrever(String nome, String conteudo) throws IOException {
        File arquivo = new File(nome);
        // A bare file name has no parent, so there is no folder to create.
        if (arquivo.getParentFile() != null) {
            arquivo.getParentFile().mkdirs();
        }
        Files.writeString(arquivo.toPath(), conteudo, UTF_8);
        return arquivo;
    }

    /** Executa o comando; de uma consulta devolve as linhas, colunas separadas por "|". */
    static String sql(String comando, Object... valores) throws SQLException {
        StringBuilder texto = new StringBuilder();
        try (Connection con = ConexaoMySQL.getConnection(); PreparedStatement ps = con.prepareStatement(comando)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            // execute returns true only when the statement produced a result set; updates give an
            // empty string.
            if (ps.execute()) {
                ResultSet res = ps.getResultSet();
                int colunas = res.getMetaData().getColumnCount();
                while (res.next()) {
                    for (int c = 1; c <= colunas; c++) {
                        // A SQL NULL is appended as the text null; a row of 2 and 1 gives 2|1
                        // followed by a newline.
                        texto.append(c > 1 ? "|" : "").append(res.getString(c));
                    }
                    texto.append("\n");
                }
            }
        }
        return texto.toString();
    }
}
