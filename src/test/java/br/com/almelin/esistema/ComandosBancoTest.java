/*
 * Runs Esistema's database commands end to end: each test clears the rows it will touch, writes
 * input text and batch files into the working folder, runs a command and reads the tables back
 * through sql. Most tests also check that input files are deleted after success, that a second run
 * over the same key updates the row instead of adding one, and that input files stay in place when
 * the database or the query fails.
 */
package br.com.almelin.esistema;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class ComandosBancoTest extends BaseTeste {

    @Test
    void versaoGravaEAtualizaAVersaoDaEscola() throws Exception {
        sql("delete from versao where contrato = 101");
        // Gives the command a readme listing MariaDB 10.4.32 and PHP 8.2.12; only those two
        // version strings, without the extra PHP build text, are expected in versao_banco and
        // versao_php.
        escrever("C:\\xampp\\readme_en.txt", "XAMPP\r\n  + Apache 2.4.58\r\n  + MariaDB 10.4.32\r\n  + PHP 8.2.12 (VC15 X86 64bit)\r\n");
        // Lines are contrato, versao, date and topo, with Windows line ends.
        escrever("versao.txt", "101\r\n5.1\r\n2025-02-11\r\nT1\r\n");
        escrever("versao.bat", "");
        esistema("versao");
        assertFalse(new File("versao.txt").exists() || new File("versao.bat").exists());
        // A second run for contrato 101 must update the existing row, and the apostrophe in topo
        // is kept as typed.
        escrever("versao.txt", "101\r\n5.2\r\n2025-03-01\r\nSant'Ana\r\n");
        esistema("versao");
        // The so column is expected to hold the os.name of the JVM that ran the command.
        assertEquals("5.2|2025-03-01|Sant'Ana|MariaDB 10.4.32|PHP 8.2.12|" + System.getProperty("os.name") + "\n",
                sql("select versao, date, topo, versao_banco, versao_php, so from versao where contrato = 101"));
    }

    private static void versoes() throws Exception {
        sql("delete from versao");
        // Two of the three contracts are on 5.0, and only contract 1 has a data_limite, so the
        // others export it as null.
        sql("insert into versao (contrato, versao, date, topo, data_limite) values (1, '5.0', '2025-02-11', 'T1', '2025-12-31')");
        sql("insert into versao (contrato, versao, date, topo) values (2, '6.0', '2025-03-01', 'T2')");
        sql("insert into versao (contrato, versao, date, topo) values (3, '5.0', '2025-03-02', 'T3')");
    }

    @Test
    void exportarGravaAtualizacoesTxt() throws Exception {
        versoes();
        esistema("exportar");
        // Fields are joined by a semicolon and a space, the last one followed by a space and a
        // semicolon, and each row ends in CRLF.
        assertEquals("1; 5.0; 2025-02-11; T1; 2025-12-31 ;\r\n2; 6.0; 2025-03-01; T2; null ;\r\n3; 5.0; 2025-03-02; T3; null ;\r\n",
                Files.readString(Path.of("Atualizacoes.txt")));
    }

    @Test
    void listarMostraCadaVersaoComSuaQuantidade() throws Exception {
        versoes();
        // Each version is printed with its count, 5.0 with 2 before 6.0 with 1.
        assertTrue(esistema("listar").contains("5.0 2\n6.0 1\n"));
    }

    @Test
    void alunosGravaOsAlunosETrocaOApostrofo() throws Exception {
        sql("delete from alunos where matricula in (9001, 9002)");
        escrever("alunos.txt", "9001;Ana\n9002;Bia D'Ávila\n");
        escrever("alunos.bat", "");
        esistema("alunos");
        // The ASCII apostrophe in D'Ávila is expected back as the typographic ’, and the accent
        // written in UTF-8 must survive.
        assertEquals("9001|Ana\n9002|Bia D’Ávila\n", sql("select matricula, nome from alunos where matricula in (9001, 9002) order by 1"));
        assertFalse(new File("alunos.txt").exists() || new File("alunos.bat").exists());
    }

    @Test
    void alunosAtualizaAMatriculaExistente() throws Exception {
        sql("delete from alunos where matricula = 9001");
        escrever("alunos.txt", "9001;Ana\n");
        esistema("alunos");
        escrever("alunos.txt", "9001;Ana Maria\n");
        // Running again with a new name for 9001 must replace the name, leaving a single row.
        esistema("alunos");
        assertEquals("Ana Maria\n", sql("select nome from alunos where matricula = 9001"));
    }

    /** Roda o comando com a tabela fora do lugar, como quando o banco falha: o erro tem de subir. */
    private static void semTabela(String tabela, String... comando) throws Exception {
        sql("rename table " + tabela + " to " + tabela + "_fora");
        try {
            assertThrows(IOException.class, () -> esistema(comando));
        } finally {
            sql("rename table " + tabela + "_fora to " + tabela);
        }
    }

    @Test
    void alunosEFinancliGuardamOArquivoQuandoOBancoFalha() throws Exception {
        escrever("alunos.txt", "9001;Ana\n");
        semTabela("alunos", "alunos");
        escrever("atrasos.txt", "501;3\n");
        // financli reads the file named in its second argument.
        semTabela("financli", "financli", "atrasos.txt");
        assertTrue(new File("alunos.txt").exists() && new File("atrasos.txt").exists());
    }

    private static String novoAno(String item, int valor) {
        // Header lines are contrato 7, escola 3 and year 2026, then 20 pairs of item name and
        // value valor+i, then the date; novoAno("Item", 10) gives Item1 with 11 through Item20
        // with 30.
        StringBuilder texto = new StringBuilder("7\r\n3\r\n2026\r\n");
        for (int i = 1; i <= 20; i++) {
            texto.append(item).append(i).append("\r\n").append(valor + i).append("\r\n");
        }
        return texto.append("2026-01-15\r\n").toString();
    }

    private static final String NOVOANO = "select item01, ritem01, item10, ritem10, item20, ritem20, data from novoano"
            + " where contrato = 7 and escola = 3 and novoano = 2026";

    @Test
    void novoanoGravaOsVinteItens() throws Exception {
        sql("delete from novoano where contrato = 7");
        escrever("novoano.txt", novoAno("Item", 10));
        escrever("novoano.bat", "");
        esistema("novoano");
        // Spot checks items 1, 10 and 20 of the twenty: Item10 carries 10+10=20.
        assertEquals("Item1|11|Item10|20|Item20|30|2026-01-15\n", sql(NOVOANO));
        assertFalse(new File("novoano.txt").exists() || new File("novoano.bat").exists());
    }

    @Test
    void novoanoAtualizaOAnoExistente() throws Exception {
        sql("delete from novoano where contrato = 7");
        escrever("novoano.txt", novoAno("Item", 10));
        esistema("novoano");
        escrever("novoano.txt", novoAno("Novo", 100));
        esistema("novoano");
        // The second file, novoAno("Novo", 100), overwrites the same contrato, escola and year
        // row: Novo10 carries 110.
        assertEquals("Novo1|101|Novo10|110|Novo20|120|2026-01-15\n", sql(NOVOANO));
    }

    @Test
    void programaRegistraOUso() throws Exception {
        sql("delete from analytics_gestor where contrato = 7");
        // Lines are contrato, usuario and the program name.
        escrever("uso.txt", "7\r\n3\r\nCadastro de Alunos\r\n");
        escrever("uso.bat", "");
        esistema("programa", "uso.txt");
        assertEquals("7|3|Cadastro de Alunos\n", sql("select contrato, usuario, programa from analytics_gestor where contrato = 7"));
        assertFalse(new File("uso.txt").exists() || new File("uso.bat").exists());
    }

    @Test
    void financliGravaOsAtrasos() throws Exception {
        sql("delete from financli where cod_cliente in (501, 502)");
        // Each line is cod_cliente;atrasos, and a zero count is stored as 0 rather than skipped.
        escrever("atrasos.txt", "501;3\n502;0\n");
        // The batch file removed here is financli.bat, named after the command rather than the
        // input file.
        escrever("financli.bat", "");
        esistema("financli", "atrasos.txt");
        assertEquals("501|3\n502|0\n", sql("select cod_cliente, atrasos from financli where cod_cliente in (501, 502) order by 1"));
        assertFalse(new File("atrasos.txt").exists() || new File("financli.bat").exists());
    }

    @Test
    void financliAtualizaOClienteExistente() throws Exception {
        sql("delete from financli where cod_cliente = 501");
        escrever("atrasos.txt", "501;3\n");
        esistema("financli", "atrasos.txt");
        escrever("atrasos.txt", "501;5\n");
        esistema("financli", "atrasos.txt");
        assertEquals("5\n", sql("select atrasos from financli where cod_cliente = 501"));
    }

    private static void aluno() throws Exception {
        sql("delete from alunos where matricula = 9101");
        sql("insert into alunos (matricula, nome) values (?, ?)", 9101, "Ana");
    }

    @Test
    void exportarQueryTelaMostraAsLinhas() throws Exception {
        aluno();
        escrever("consulta.txt", "select matricula, nome from alunos where matricula = 9101\n");
        // Each row is printed as bracketed column=value pairs, and the query file is deleted
        // afterwards.
        assertTrue(esistema("exportarQueryTela", "consulta.txt").contains("[matricula=9101, nome=Ana]\n"));
        assertFalse(new File("consulta.txt").exists());
    }

    @Test
    void exportarQueryTextoGravaOArquivoDeDestino() throws Exception {
        aluno();
        // A line holds the query, a semicolon, and the file the result is written to.
        escrever("consulta.txt", "select matricula, nome from alunos where matricula = 9101;saida.txt\n");
        esistema("exportarQueryTexto", "consulta.txt");
        // Every column value is followed by a semicolon, and each row ends in CRLF.
        assertEquals("9101;Ana;\r\n", Files.readString(Path.of("saida.txt")));
    }

    @Test
    void exportarQueryTextoPulaALinhaSemDestino() throws Exception {
        aluno();
        // The first line has no destination and is skipped; only the second writes saida.txt.
        escrever("consulta.txt", "select nome from alunos where matricula = 9101\n"
                + "select matricula from alunos where matricula = 9101;saida.txt\n");
        esistema("exportarQueryTexto", "consulta.txt");
        assertEquals("9101;\r\n", Files.readString(Path.of("saida.txt")));
    }

    @Test
    void exportarQueryGuardaOArquivoQuandoAConsultaFalha() throws Exception {
        for (String comando : new String[] {"exportarQueryTela", "exportarQueryTexto"}) {
            // The table aluno doesn't exist, so the query fails with an IOException and both
            // commands must keep consulta.txt.
            escrever("consulta.txt", "select nome from aluno;saida.txt\n");
            assertThrows(IOException.class, () -> esistema(comando, "consulta.txt"));
            assertTrue(new File("consulta.txt").exists());
        }
    }

    @Test
    void comandoDesconhecidoNaoEValido() throws Exception {
        // An unknown command name prints this message instead of failing.
        assertTrue(esistema("desconhecido").contains("Este não é válido!"));
    }
}
