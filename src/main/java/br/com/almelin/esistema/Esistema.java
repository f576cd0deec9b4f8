/*
 * Command-line entry point that prints Java version information and then runs one operation chosen
 * by the first argument. Each case builds a fresh helper object and calls one or two of its
 * methods. Several cases pass the second argument on, as a folder, a file path or a number. No
 * state is shared between cases.
 */
package br.com.almelin.esistema;

import java.io.File;
import java.io.IOException;

public class Esistema {

    /**
     * At least one argument is required: with none, args[0] throws ArrayIndexOutOfBoundsException
     * after the version lines are printed.
     */
    public static void main(String[] args) throws IOException {
        // Obtém a versão do Java em execução
        String javaVersion = System.getProperty("java.version");
        System.out.println("Versão do Java: " + javaVersion + "Compilação: 11/02/2025");

        // Verifica se a versão do Java é 17 ou superior
        if (Runtime.version().feature() >= 17) {
            System.out.println("Este código está sendo executado em Java 17 ou superior.");
        } else {
            System.out.println("Este código requer Java 17 ou superior para ser executado.");
        }        
        
        System.out.println("esistema");
        System.out.println(args[0]);
        // Arrow cases never fall through, and matching is exact and case-sensitive, so
        // "Compressor" reaches default.
        switch (args[0]) {
            case "bmptojpeg" -> {
                Converter converter = new Converter();
                // Both conversions run on the same Converter instance, in this order.
                converter.Converter();
                converter.ConverterLogoEscola();
            }
            case "jpegtobmp" -> {
                Converter converter = new Converter();
                converter.ConverterJPEG();
            }
            case "jpegtobmp3x4" -> {
                Converter converter = new Converter();
                converter.Converter3x4();
            }
            case "bmptojpeg1" -> {
                ConverterUma converter = new ConverterUma();
                converter.ConverterJPEG();
            }
            case "jpegtobmp1" -> {
                ConverterUma converter = new ConverterUma();
                converter.ConverterBMP();
            }
            case "compressor" -> {
			// These two commands check for the folder argument and return early with a usage
			// message; both then call the same processarImagens on that folder.
			if (args.length < 2) {
			System.out.println("Uso: java -jar Esistema.jar compressor <caminho_da_pasta>");
			return;
			}     
			String caminho = args[1];
            ImageCompressor3x4.processarImagens(new File(caminho));
            }

			case "RedimensionarImagens3x4" -> {
			if (args.length < 2) {
			System.out.println("Uso: java -jar Esistema.jar RedimensionarImagens3x4 <caminho_da_pasta>");
			return;
			}     
			String caminho = args[1];
            ImageCompressor3x4.processarImagens(new File(caminho));
            }

            case "versao" -> {
                versao versao = new versao();
                versao.salvar();
            }     
            case "exportar" -> {
                versao exportar = new versao();
                exportar.exportar();
            }            
            case "listar" -> {
                versao listar = new versao();
                listar.listar();
            }
            case "alunos" -> {
                alunos alunos = new alunos();
                alunos.salvarAluno();
            }
            
            case "novoano" -> {
                NovoAno novoano = new NovoAno();
                novoano.salvar();
            }            
            // This case and the ones below read args[1] without a length check, so a missing
            // second argument throws ArrayIndexOutOfBoundsException.
            case "programa" -> {
                Programa programa = new Programa();
                programa.salvar(args[1]);
            }            
            case "atualizar" -> {
                versao atualizar = new versao();
                // Integer.parseInt rejects non-numeric text with NumberFormatException before
                // atualizar is called.
                int contrato = Integer.parseInt(args[1]);
                atualizar.atualizar(contrato);
            }                        
            case "financli" -> {
                FinanCli financli = new FinanCli();
                financli.salvarFinanCli(args[1]);
            } 
            case "exportarQueryTela" -> {
                Exportar exportarQueryTela = new Exportar();
                exportarQueryTela.exportarTelaComando(args[1]);
            }
            case "exportarQueryTexto" -> {
                Exportar exportarQueryTexto = new Exportar();
                exportarQueryTexto.exportarTextoComando(args[1]);
            }
             // Any other first argument prints a message and the program ends normally.
             default -> System.out.println("Este não é válido!");
            }
    }      
}
