/*
 * Loads a school-year record from novoano.txt into the table novoano. salvar reads CR LF-separated
 * tokens into the fields: contrato, escola and novoano, then twenty pairs of item text and item
 * number, then a final data value. It then looks up the row with those three keys and either
 * updates every column of that row or inserts a new one, binding the values through
 * definirParametros in placeholder order. Any parse or SQL error ends salvar before novoano.txt
 * and novoano.bat are deleted.
 */
package br.com.almelin.esistema;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Scanner;

public class NovoAno {

    /**
     * contrato, escola and novoano together identify the row: they are the WHERE keys of both the
     * lookup and the UPDATE.
     */
    private int contrato;
    private int escola;
    private int novoano;
    /**
     * Each sItemNN is bound to column itemNN and the matching iItemNN to ritemNN; the two are
     * always read and bound one after the other.
     */
    private String sItem01;
    private int iItem01;
    private String sItem02;
    private int iItem02;
    private String sItem03;
    private int iItem03;
    private String sItem04;
    private int iItem04;
    private String sItem05;
    private int iItem05;
    private String sItem06;
    private int iItem06;
    private String sItem07;
    private int iItem07;
    private String sItem08;
    private int iItem08;
    private String sItem09;
    private int iItem09;
    private String sItem10;
    private int iItem10;
    private String sItem11;
    private int iItem11;
    private String sItem12;
    private int iItem12;
    private String sItem13;
    private int iItem13;
    private String sItem14;
    private int iItem14;
    private String sItem15;
    private int iItem15;
    private String sItem16;
    private int iItem16;
    private String sItem17;
    private int iItem17;
    private String sItem18;
    private int iItem18;
    private String sItem19;
    private int iItem19;
    private String sItem20;
    private int iItem20;
    /**
     * Data is the 44th and last token of a record, bound as text to the data column.
     */
    private String Data;        

    /**
     * Each record takes exactly 44 tokens, and the delimiter is the literal pair CR LF, so every
     * value must sit on its own CRLF-terminated line. With bare LF endings the first token spans
     * several lines and parseInt throws NumberFormatException. FileReader uses the platform
     * default charset.
     */
    public void salvar() throws IOException {

        // Crie um objeto Scanner que lê palavras de acordo com o delimitador
        Scanner scanner = new Scanner(new FileReader("novoano.txt")).useDelimiter("\\r\\n");

        // Use o loop while para ler todos os campos com base no delimitador
        while (scanner.hasNext()) {
            // Every record overwrites the same fields, so with several records only the last one
            // reaches the database. A file that ends part-way through a record makes next() throw
            // NoSuchElementException. An empty file skips the loop, and the SQL below then runs
            // with the keys at 0 and every item string and Data null.
            contrato = Integer.parseInt(scanner.next());
            escola = Integer.parseInt(scanner.next());
            novoano = Integer.parseInt(scanner.next());                                              
            sItem01 = scanner.next();
            // parseInt does not trim, so "5 " or an empty line here throws NumberFormatException.
            iItem01 = Integer.parseInt(scanner.next());
            sItem02 = scanner.next();
            iItem02 = Integer.parseInt(scanner.next());
            sItem03 = scanner.next();
            iItem03 = Integer.parseInt(scanner.next()); 
            sItem04 = scanner.next();
            iItem04 = Integer.parseInt(scanner.next());
            sItem05 = scanner.next();
            iItem05 = Integer.parseInt(scanner.next());
            sItem06 = scanner.next();
            iItem06 = Integer.parseInt(scanner.next());
            sItem07 = scanner.next();
            iItem07 = Integer.parseInt(scanner.next()); 
            sItem08 = scanner.next();
            iItem08 = Integer.parseInt(scanner.next());
            sItem09 = scanner.next();
            iItem09 = Integer.parseInt(scanner.next());
            sItem10 = scanner.next();
            iItem10 = Integer.parseInt(scanner.next());
            sItem11 = scanner.next();
            iItem11 = Integer.parseInt(scanner.next()); 
            sItem12 = scanner.next();
            iItem12 = Integer.parseInt(scanner.next());
            sItem13 = scanner.next();
            iItem13 = Integer.parseInt(scanner.next());
            sItem14 = scanner.next();
            iItem14 = Integer.parseInt(scanner.next());
            sItem15 = scanner.next();
            iItem15 = Integer.parseInt(scanner.next()); 
            sItem16 = scanner.next();
            iItem16 = Integer.parseInt(scanner.next());
            sItem17 = scanner.next();
            iItem17 = Integer.parseInt(scanner.next());
            sItem18 = scanner.next();
            iItem18 = Integer.parseInt(scanner.next());
            sItem19 = scanner.next();
            iItem19 = Integer.parseInt(scanner.next()); 
            sItem20 = scanner.next();
            iItem20 = Integer.parseInt(scanner.next());
            
            Data = scanner.next();
        }

        // Feche o objeto Scanner após a leitura
        scanner.close();
        
        System.out.println(contrato);     
        System.out.println(escola);     
        System.out.println(novoano);     
        try (Connection con = ConexaoMySQL.getConnection()) {
            // The lookup embeds the int keys as quoted literals; with contrato 12, escola 3 and
            // novoano 1 it ends in where contrato = '12' and escola = '3' and novoano = '1'.
            String cmd = "select contrato, escola, novoano "
                    + "from novoano "
                    + "where contrato = '" + contrato + "' and "
                    + "escola = '" + escola + "' and "
                    + "novoano = '" + novoano + "'";

            ResultSet res = con.createStatement().executeQuery(cmd);
            System.out.println("Entrou" + res);
            if (res.next()) {
                // There are 44 SET placeholders (3 keys, 40 item values, data) followed by 3 WHERE
                // placeholders, 47 in all. The keys are written back with the same values they
                // were matched on.
                String insert = "UPDATE novoano set contrato = ?, "
                        + "escola = ?, "
                        + "novoano = ?, "
                        + "item01 = ?, "
                        + "ritem01 = ?, "
                        + "item02 = ?, "
                        + "ritem02 = ?, "
                        + "item03 = ?, "
                        + "ritem03 = ?, "
                        + "item04 = ?, "
                        + "ritem04 = ?, "
                        + "item05 = ?, "
                        + "ritem05 = ?, "
                        + "item06 = ?, "
                        + "ritem06 = ?, "
                        + "item07 = ?, "
                        + "ritem07 = ?, "
                        + "item08 = ?, "
                        + "ritem08 = ?, "
                        + "item09 = ?, "
                        + "ritem09 = ?, "
                        + "item10 = ?, "
                        + "ritem10 = ?, "
                        + "item11 = ?, "
                        + "ritem11 = ?, "
                        + "item12 = ?, "
                        + "ritem12 = ?, "
                        + "item13 = ?, "
                        + "ritem13 = ?, "
                        + "item14 = ?, "
                        + "ritem14 = ?, "
                        + "item15 = ?, "
                        + "ritem15 = ?, "
                        + "item16 = ?, "
                        + "ritem16 = ?, "
                        + "item17 = ?, "
                        + "ritem17 = ?, "
                        + "item18 = ?, "
                        + "ritem18 = ?, "
                        + "item19 = ?, "
                        + "ritem19 = ?, "
                        + "item20 = ?, "
                        + "ritem20 = ?, "
                        + "data = ? "
                        + "where contrato = ? and "
                        + "escola = ? and "
                        + "novoano = ?";
                System.out.println(insert);
                try (PreparedStatement ps = con.prepareStatement(insert)) {
                    // The argument order must follow the placeholders exactly: the three keys, the
                    // twenty text-number pairs, Data, then the keys again for the WHERE clause. So
                    // parameter 44 is Data and parameters 45 to 47 are the keys.
                    definirParametros(ps, contrato, escola, novoano,
                            sItem01, iItem01, sItem02, iItem02, sItem03, iItem03, sItem04, iItem04,
                            sItem05, iItem05, sItem06, iItem06, sItem07, iItem07, sItem08, iItem08,
                            sItem09, iItem09, sItem10, iItem10, sItem11, iItem11, sItem12, iItem12,
                            sItem13, iItem13, sItem14, iItem14, sItem15, iItem15, sItem16, iItem16,
                            sItem17, iItem17, sItem18, iItem18, sItem19, iItem19, sItem20, iItem20,
                            Data, contrato, escola, novoano);
                    ps.executeUpdate();
                }

            } else {

                // There are 44 columns and 44 placeholders: 3 for the keys, four groups of ten for
                // the twenty pairs, and one for data.
                String insert = "insert into novoano (contrato, escola, novoano, "
                + "item01, ritem01, "
                + "item02, ritem02 , "
                + "item03, ritem03 , "
                + "item04, ritem04 , "
                + "item05, ritem05 , "
                + "item06, ritem06 , "
                + "item07, ritem07 , "
                + "item08, ritem08 , "
                + "item09, ritem09 , "
                + "item10, ritem10 , "
                + "item11, ritem11 , "
                + "item12, ritem12 , "
                + "item13, ritem13 , "
                + "item14, ritem14 , "
                + "item15, ritem15, "
                + "item16, ritem16, "
                + "item17, ritem17, "
                + "item18, ritem18, "
                + "item19, ritem19, "
                + "item20, ritem20, "
                + "data ) "
                        + "values ("
                        + "?, ?, ?, "
                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                        + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "
                        + "?)";
                System.out.println(insert);
                try (PreparedStatement ps = con.prepareStatement(insert)) {
                    // This is the update's list without the trailing WHERE keys, giving exactly 44
                    // values. A new column must go into the column list, the placeholders and both
                    // calls at the same position.
                    definirParametros(ps, contrato, escola, novoano,
                            sItem01, iItem01, sItem02, iItem02, sItem03, iItem03, sItem04, iItem04,
                            sItem05, iItem05, sItem06, iItem06, sItem07, iItem07, sItem08, iItem08,
                            sItem09, iItem09, sItem10, iItem10, sItem11, iItem11, sItem12, iItem12,
                            sItem13, iItem13, sItem14, iItem14, sItem15, iItem15, sItem16, iItem16,
                            sItem17, iItem17, sItem18, iItem18, sItem19, iItem19, sItem20, iItem20,
                            Data);
                    ps.executeUpdate();
                }
            }
            // The input and .bat files are deleted only after both statements succeed. On an
            // SQLException they are kept and the error is raised.
            con.close();
            // Both names are fixed and resolved against the working directory; delete returns
            // false for a missing file, so nothing is printed.
            File fileTxt = new File("novoano.txt");
            if (fileTxt.delete()) { 
                System.out.println(fileTxt.getName() + " foi deletado!");
            }
            File fileBat = new File("novoano.bat");
            if (fileBat.delete()) { 
                System.out.println(fileBat.getName() + " foi deletado!");
            }
        } catch (SQLException ex) {
            throw new IOException(ex);
        }
    }

    // Preenche os parâmetros da instrução na ordem informada
    static void definirParametros(PreparedStatement ps, Object... valores) throws SQLException {
        // JDBC parameter indexes start at 1, so valores[i] goes to i+1: valores[0] (contrato) is
        // parameter 1 and valores[43] (Data) is parameter 44. setObject picks the SQL type from
        // each value's runtime class, so the autoboxed ints go as integers and the item texts as
        // strings.
        for (int i = 0; i < valores.length; i++) {
            ps.setObject(i + 1, valores[i]);
        }
    }
}
