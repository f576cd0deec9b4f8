/*
 * Records and maintains per-contract version data across three database connections. salvar
 * gathers the contract, version, date and top values from versao.txt, the database and PHP
 * versions from a XAMPP readme on C: or D:, and the OS name. It then writes them into the versao
 * table through ConexaoMySQL and removes the input files. exportar and listar read the versao
 * table through ConexaoMySQLLocal, writing every row to Atualizacoes.txt or printing a count per
 * version. atualizar compares a contract's applied Gestor and Web update numbers with those
 * published in atualizacao, then downloads and extracts each missing package, saving progress
 * after each one. Only salvar uses the instance fields.
 */
package br.com.almelin.esistema;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Scanner;

import org.apache.commons.io.FileUtils;

public class versao {

    //Declaração de variáveis
    private int contrato;
    private String versao;
    private String date;
    private String sTopo;
    private String sVersao_Banco;
    private String sVersao_Php;
    private String sSO;
    private String sData_Limite;
    /**
     * Set to 1 when either readme path exists; nothing in this class sets it back to 0.
     */
    private int iExiste;

    public void salvar() throws IOException 
    {
        // The delimiter is CRLF, so each token is one Windows line. Every pass consumes four lines
        // in the order contract, version, date, top, and after the loop the fields hold the last
        // group of four. A line count that is not a multiple of four makes next() throw
        // NoSuchElementException.
        try (Scanner scanner = new Scanner(new FileReader("versao.txt")).useDelimiter("\\r\\n")) 
        {
            while (scanner.hasNext()) 
            {
                contrato = Integer.parseInt(scanner.next());
                versao = scanner.next();
                date = scanner.next();
                sTopo = scanner.next();
            }
        }

        Scanner ler = null;

        // C: is checked first and D: only when the C: file is absent. If neither exists, the
        // readme step is skipped and both version fields keep their current values.
        File arquivo = new File("C:\\xampp\\readme_en.txt");
        if (arquivo.exists()) 
        {
            // A Scanner built from a String scans the text of that string, so nextLine below
            // returns the path itself, which FileReader then opens.
            ler = new Scanner("C:\\xampp\\readme_en.txt");
            iExiste = 1;
        }
        else
        {
            File arquivo2 = new File("D:\\xampp\\readme_en.txt");
            if (arquivo2.exists()) 
            {
                ler = new Scanner("D:\\xampp\\readme_en.txt");
                iExiste = 1;
            }
        }

        if (iExiste == 1) 
        {
            //Lendo os valores do arquivo
            String nome = ler.nextLine();

            try (FileReader arq = new FileReader(nome)) {
                BufferedReader lerArq = new BufferedReader(arq);

                String linha = lerArq.readLine(); // lê a primeira linha

                while (linha != null) 
                {
                    // MySQL and MariaDB lines both keep everything from index 4 on. The PHP branch
                    // is the else of the MariaDB test only and keeps the ten characters at indexes
                    // 4 to 13, so a PHP line shorter than 14 characters throws
                    // StringIndexOutOfBoundsException.
                    if(linha.contains("+ MySQL "))
                    {
                        sVersao_Banco = linha.substring(4, linha.length());
                    }  
                    if(linha.contains("+ MariaDB "))
                    {
                        sVersao_Banco = linha.substring(4, linha.length());
                    }                         
                    else if (linha.contains("+ PHP "))
                    {
                        sVersao_Php = linha.substring(4, 14);
                    }
                    // Reading stops at the first line where both values are known; otherwise it
                    // runs to the end of the file.
                    if (sVersao_Banco != null && sVersao_Php != null)
                    {
                        break;
                    }
                    linha = lerArq.readLine();                                                     
                }
            }
            catch (IOException e) 
            {
                // A read failure is only reported. salvar goes on and stores whatever version
                // values it has, which may be null.
                System.err.printf("Erro na abertura do arquivo: %s.\n", e.getMessage());
            }            
        }
        sSO = System.getProperty("os.name");
        
        System.out.println(contrato);
        System.out.println(versao);
        System.out.println(date);
        System.out.println(sTopo);
        System.out.println(sVersao_Banco);
        System.out.println(sVersao_Php);
        System.out.println(sSO);
        System.out.println(sData_Limite);

        // Communication
        String cmd;
        // Existence is checked on the remote database, and then the row is updated or inserted.
        // The arguments to definirParametros follow each statement's placeholder order, which puts
        // contrato last for UPDATE and first for INSERT.
        try (Connection con = ConexaoMySQL.getConnection()) {
            cmd = "select contrato from versao where contrato = '" + contrato + "'";
            ResultSet res = con.createStatement().executeQuery(cmd);
            System.out.println("Entrou" + res);
            if (res.next() != false) {
                String insert = "UPDATE versao set versao = ?, date = ?, topo = ?,"
                        + " versao_banco = ?, versao_php = ?, so = ?"
                        + " where contrato = ?";

                System.out.println(insert);
                try (PreparedStatement ps = con.prepareStatement(insert)) {
                    NovoAno.definirParametros(ps, versao, date, sTopo, sVersao_Banco, sVersao_Php, sSO, contrato);
                    ps.executeUpdate();
                }
            } else {
                String insert = "insert into versao (contrato, versao, date, topo, versao_banco, versao_php, so) values "
                        + "(?, ?, ?, ?, ?, ?, ?)";

                System.out.println(insert);
                try (PreparedStatement ps = con.prepareStatement(insert)) {
                    NovoAno.definirParametros(ps, contrato, versao, date, sTopo, sVersao_Banco, sVersao_Php, sSO);
                    ps.executeUpdate();
                }
            }

            con.close();

            // The input files are removed only after the write has succeeded. An SQLException
            // skips this step and leaves them in place for a later run.
            File fileTxt = new File("versao.txt");
            if (fileTxt.delete()) 
            {
                System.out.println(fileTxt.getName() + " foi deletado!");
            }

            File fileBat = new File("versao.bat");
            if (fileBat.delete()) 
            {
                System.out.println(fileBat.getName() + " foi deletado!");
            }
        } 
        catch (SQLException ex) 
        {
            throw new IOException(ex);
        }
    }

    public void exportar() throws IOException 
    {
        //Criando o arquivo que ira salvar os dados
        FileWriter arq = new FileWriter("Atualizacoes.txt");
        // The FileWriter above is opened before the try, so Atualizacoes.txt is already created or
        // emptied even if the connection then fails.
        PrintWriter gravarArq = new PrintWriter(arq);

        // Communication
        String cmd;
        // Reads from the local database, unlike salvar. Listing gravarArq as a resource closes the
        // writer on every exit path.
        try (gravarArq; Connection con = ConexaoMySQLLocal.getConnection()) {
            cmd = "SELECT contrato, versao, date, topo, data_limite FROM versao";
            ResultSet res = con.createStatement().executeQuery(cmd);
            System.out.println("Entrou" + res);

            while(res.next()) 
            {
                       // Retrieve by column name
                int     iContratoid  = res.getInt("contrato");
                String  sVersao = res.getString("versao");
                Date    dData = res.getDate("date");  
                String  sTopo = res.getString("topo");
                String  sLimite = res.getString("data_limite");
                
                //Display values
                System.out.format("%s, %s, %s, %s, %s, \n", iContratoid, sVersao, dData, sTopo, sLimite);
                // Each row becomes one CRLF-terminated line of five values separated by "; " with
                // " ;" after the last. For example, contract 7, version v2, a null date, top T and
                // a null limit give "7; v2; null; T; null ;".
                gravarArq.printf("%s; %s; %s; %s; %s ;\r\n", iContratoid, sVersao, dData, sTopo, sLimite);
            }

            con.close();
            arq.close();//Fechando o arquivo

        } catch (SQLException ex) {
            throw new IOException(ex);
        }
    }

    public void listar() throws IOException 
    {
        // Communication
        String cmd;
        try (Connection con = ConexaoMySQLLocal.getConnection()) {
            // Returns one row per distinct version with its row count, sorted by the version text.
            cmd = "select versao, count(*) from versao group by versao order by versao";
            ResultSet res = con.createStatement().executeQuery(cmd);
            System.out.println("Entrou" + res);

            while(res.next()) 
            {
                // Retrieve by column name
                String  sVersao  = res.getString("versao");
                // The unaliased aggregate is read by the label count(*) that the driver gives it.
                String  sQtd = res.getString("count(*)");
                
                //Display values
                System.out.format("%s %s\n", sVersao, sQtd);
            }

            con.close();

        } catch (SQLException ex) {
            throw new IOException(ex);
        }
    }

    /**
     * Brings one contract up to the update numbers published for its version. Current counters
     * come from the versao table and targets from the atualizacao table, and each missing package
     * is fetched and applied in ascending order.
     */
    public void atualizar(int contrato) throws IOException 
    {
        // Communication
        String sVersao = ""; 
        String sAVersao = ""; 
        String sCaminhoweb = ""; 
        // If the contract or its version has no row, these zeros remain, so both loops below run
        // from 1 to 0 and do nothing.
        int iVatualizacao_gestor = 0; 
        int iVatualizacao_web = 0; 
        int iAatualizacao_gestor = 0; 
        int iAatualizacao_web = 0; 
        
        try (Connection con = ConexaoMySQL.getConnection()) {


            // The contract number is concatenated into the SQL text, and only the first matching
            // row is used.
            String sqlVersao = "select versao, atualizacao_gestor, atualizacao_web from versao WHERE contrato="+contrato;
            ResultSet res = con.createStatement().executeQuery(sqlVersao);
            System.out.println("Entrou" + res);
            if(res.next()) 
            {
                // Retrieve by column name
                sVersao  = res.getString("versao");
                iVatualizacao_gestor  = res.getInt("atualizacao_gestor");
                iVatualizacao_web  = res.getInt("atualizacao_web");
                
                //Display values
                System.out.println("Versão Escola:");
                System.out.format("%s, %s, %s \n","Versão:"+ sVersao," Gestor:" +iVatualizacao_gestor," Web:" +iVatualizacao_web);
            }

            String sqlAtualizacao = "select versao, atualizacao_gestor, atualizacao_web from atualizacao WHERE versao=?";
            PreparedStatement consulta = con.prepareStatement(sqlAtualizacao);
            consulta.setString(1, sVersao);
            res = consulta.executeQuery();
            if(res.next()) 
            {
                // Retrieve by column name
                sAVersao  = res.getString("versao");
                iAatualizacao_gestor  = res.getInt("atualizacao_gestor");
                iAatualizacao_web  = res.getInt("atualizacao_web");
                
                //Display values
                System.out.println("Versão Atualização:");
                System.out.format("%s, %s, %s \n","Versão:"+ sVersao," Gestor:" +iAatualizacao_gestor," Web:" +iAatualizacao_web);
            }
            
            // Verifica Gestor
            iVatualizacao_gestor +=1;
            // Starts one past the applied number. For example, applied 3 and published 5 fetch
            // packages 4 and 5; when the published number is not above the applied one, nothing
            // runs.
            for (int i = iVatualizacao_gestor; i <= iAatualizacao_gestor; i++)
            {
                String httpFileG  = "http://servidor-versoes.example:8989/versao/" + sVersao + "/Gestor" + i + ".zip";
                String localFileG = "Gestor" + i + ".zip";

                //Conexão para realizar o download
                try 
                {
                    System.out.println("Baixando:" + httpFileG);
                    // Connect and read timeouts are 10000 ms each. A failure becomes a
                    // RuntimeException, which the SQLException handler below does not catch, so it
                    // leaves atualizar unchecked and later packages are not tried.
                    FileUtils.copyURLToFile(new URL(httpFileG), new File(localFileG), 10000, 10000);
                    ExtractZipContents.ExtractZipContents(localFileG, "");
                    System.out.println("Atualizando");
                } 
                catch (IOException e) 
                {
                    throw new RuntimeException(e);
                }

                // The counter is saved right after each package is applied. A failure part way
                // therefore leaves it at the last completed package, and the next call resumes
                // from there.
                String insert = "UPDATE versao set atualizacao_gestor ="+i+" where contrato = "+contrato;

                System.out.println(insert);
                con.createStatement().executeUpdate(insert);

                //Comando que ira apagar o arquivo
                File file = new File(localFileG);
                if(file.delete())
                {
                    System.out.println(file.getName() + " foi deletado!");
                }
            }   
            // Verifica Web
            Connection connP = ConexaoMySQLProperties.getConnection();
            String sqlMonitMen = "select pasta_leitura from monitmen WHERE 1";
            res = connP.createStatement().executeQuery(sqlMonitMen);
            // The path is upper-cased and TRANSF\ is removed, so X:\PASTA\TRANSF\ becomes
            // X:\PASTA\. With no monitmen row it stays empty, and Web packages go to the working
            // directory.
            if(res.next()) 
            {
                // Caminho do Web
                sCaminhoweb  = res.getString("pasta_leitura").toUpperCase().replace("TRANSF\\","");
            }

            iVatualizacao_web +=1;
            for (int i = iVatualizacao_web; i <= iAatualizacao_web; i++)
            {
                String httpFileW  = "http://servidor-versoes.example:8989/versao/" + sVersao + "/Web" + i + ".zip";
                // Web packages are saved into that folder and extracted there, and unlike Gestor
                // packages the zip is not deleted afterwards.
                String localFileW = sCaminhoweb + "Web" + i + ".zip";

                //Conexão para realizar o download
                try 
                {
                    System.out.println("Baixando:" + httpFileW);
                    FileUtils.copyURLToFile(new URL(httpFileW), new File(localFileW), 10000, 10000);
                    ExtractZipContents.ExtractZipContents(localFileW, sCaminhoweb);
                    System.out.println("Atualizando");
                } 
                catch (IOException e) 
                {
                    throw new RuntimeException(e);
                }

                // The counter is saved after each package, as in the Gestor loop, using the main
                // connection rather than connP.
                String insert = "UPDATE versao set atualizacao_web = "+ i +" where contrato = "+contrato;

                System.out.println(insert);
                con.createStatement().executeUpdate(insert);
            }             
            con.close();
            connP.close();

        } catch (SQLException ex) {
            throw new IOException(ex);
        }
    }
}
