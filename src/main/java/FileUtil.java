/*
 * Reads the vendor application's data files under /vendedor and returns their contents, either
 * whole or searched and filtered by code. Most of these files are Java-serialized collections of
 * users, companies, localities, lines, schedules, payment types, operations, schedule details and
 * super lines, plus one PDA object. They are returned as Vectors, Lists, a HashMap or Swing
 * DefaultListModels. Each .dat method opens a fresh stream and deserializes the whole file on
 * every call, so nothing is cached and the logger is the only shared state. The .dat readers log
 * failures and return null or an empty result instead of throwing. A text variant parses
 * super_linha.txt with splitStr and replaceAll, and three writers dump records from Utilidades to
 * text files under /vendedor/textFiles.
 */
import com.sysavik.vendedor.vo.DetalheHorario;
import com.sysavik.vendedor.vo.Empresa;
import com.sysavik.vendedor.vo.Horario;
import com.sysavik.vendedor.vo.Linha;
import com.sysavik.vendedor.vo.Localidade;
import com.sysavik.vendedor.vo.Operacao;
import com.sysavik.vendedor.vo.PDA;
import com.sysavik.vendedor.vo.SuperLinha;
import com.sysavik.vendedor.vo.Usuario;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;

import org.apache.log4j.Logger;

public class FileUtil {
	/**
	 * Field separator for super_linha.txt; StringTokenizer treats it as the character set {';'},
	 * so it splits on every semicolon, not on the pair.
	 */
	private static final String TOKEN=";;";
	private static Logger log = Logger.getLogger(FileUtil.class);
	/*
	 * Método para carregar apenas o objeto usuário que representa os supervisores.
	 * @return Vetor de usuário contendo todos os supervisores.
	 * */
	public static Vector carregaSupervisores(){
		/*
		 * Usuários com o atributo tipo igual a "S" são supervisores.
		 * */
		Vector lsSupervisores = new Vector();
		try{
			// operador.dat is read as a List here, so the stored collection must implement List,
			// such as the Vector read by carregaOperadores.
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/operador.dat"));
			List lsUsuarios = (List) in.readObject();
			in.close();
			
			for(int i = 0; i < lsUsuarios.size(); i++){
				Usuario usuario = (Usuario) lsUsuarios.get(i);
				if(usuario.getTipo().equals("S")){
					lsSupervisores.addElement(usuario);
				}
			}
			// If opening or reading the file fails, the result is an empty Vector, never null, so
			// callers can iterate without a null check.
			return lsSupervisores;
		}catch(FileNotFoundException e){
			log.error("Arquivo operador.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo operador.dat não encontrado");
			log.error(e);
		}		
		return lsSupervisores;
	}
	/*
	 * Método para carregar todos os usuários do arquivo operador.dat.
	 * @return Vetor de usuários.
	 * */
	public static Vector carregaOperadores(){
		// Unlike carregaSupervisores, this result stays null when the file is missing or
		// unreadable, so callers must check for null.
		Vector lsUsuario = null;
		try{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/operador.dat"));
			lsUsuario = (Vector) in.readObject();
			in.close();
		}catch(FileNotFoundException e){
			log.error("Arquivo operador.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo operador.dat não encontrado");
			log.error(e);
		}		
		return lsUsuario;
	}
	/*
	 * Método utilizado para localizar um operador com uma determinada matrícula.
	 * @param matricula String contendo a matrícula do operador procurado.
	 * @return Usuario (objeto que representa um operador)
	 * */
	public static Usuario localizaOperador(String matricula){
		Usuario operador = null;
		try{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/operador.dat"));
			List lsUsuario = (List) in.readObject();
			in.close();
			// Linear scan; the first user whose matricula equals the argument wins, so a duplicate
			// matricula later in the file is never returned.
			for(int i = 0; i < lsUsuario.size(); i++){
				operador = (Usuario) lsUsuario.get(i);
				if(operador.getMatricula().equals(matricula)){
					return operador;
				}
			}			
		}catch(FileNotFoundException e){
			log.error("Arquivo operador.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo operador.dat não encontrado");
			log.error(e);
		}		
		// Reached both when no user matches and after a logged read error, so null does not tell
		// the caller which case occurred.
		return null;
	}
	/*
	 * Método utilizado para carregar todos as empresas do sistema
	 * @return Vetor contendo todoas as empresas
	 * */
	public static Vector carregaEmpresas(){
		Vector lsEmpresas = null;
		try{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/empresa.dat"));
			// Returns null on any logged failure, while localizaEmpresa reads the same file as a
			// List and scans it.
			lsEmpresas = (Vector) in.readObject();
			in.close();	
		}catch(FileNotFoundException e){
			log.error("Arquivo empresa.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo empresa.dat não encontrado");
			log.error(e);
		}
		return lsEmpresas;
	}
	
	public static Localidade localizaLocalidade(String idLocalidade){
		/*
		 * Realizar a busca sequêncial na base de dados, buscando pela localidade correspondente ao idLocalidade passado no parametro.
		 * Ao encontar, interromper o laço.
		 */
		Localidade localidade = null;
		try{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/localidade.dat"));
			List lsLocalidade = (List) in.readObject();
			in.close();
			for(int i = 0; i < lsLocalidade.size(); i++){
				localidade = (Localidade) lsLocalidade.get(i);
				// The code is compared through its text form, so idLocalidade must match
				// toString() exactly; padding or surrounding spaces make the search miss and
				// return null.
				if(localidade.getCodLocalidade().toString().equals(idLocalidade)){
					return localidade;
				}
			}
		}catch(FileNotFoundException e){
			log.error("Arquivo localidade.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo localidade.dat não encontrado");
			log.error(e);
		}
		return null;
	}
	public static Empresa localizaEmpresa(String codEmpresa){
		Empresa empresa = null;
		try{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/empresa.dat"));
			List lsEmpresa = (List) in.readObject();
			in.close();
			for(int i = 0; i < lsEmpresa.size(); i++){
				empresa = (Empresa) lsEmpresa.get(i);
				// Exact, case-sensitive string match on the company code; the first match is
				// returned.
				if(empresa.getCodEmpresa().equals(codEmpresa)){
					return empresa;
				}
			}
		}catch(FileNotFoundException e){
			log.error("Arquivo empresa.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo empresa.dat não encontrado");
			log.error(e);
		}
		return null;
	}	
	
	public static DefaultListModel carregaLinhas()throws java.io.IOException,
			ClassNotFoundException {
		// The model is created before the read, so on failure callers get an empty model rather
		// than null.
		DefaultListModel dlmLinhas = new DefaultListModel();			
		
		try{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/linhas.dat"));
			List lsLinha = (List) in.readObject();
			in.close();	
			for(int i = 0; i < lsLinha.size(); i++){
				Linha linha = (Linha) lsLinha.get(i);
				dlmLinhas.addElement(linha);
			}
				
		}catch(FileNotFoundException e){
			log.error("Arquivo linhas.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo linhas.dat não encontrado");
			log.error(e);
		}		
		return dlmLinhas;
	}
	
	public static Linha carregaLinha(Integer codLinha){
		try{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/linhas.dat"));
			List lsLinha = (List) in.readObject();
			in.close();
			
			for(int i = 0; i < lsLinha.size(); i++){
				Linha linha = (Linha) lsLinha.get(i);
				// Comparison uses Integer.equals, so codLinha must be the same numeric value; a
				// null argument never matches and yields null.
				if(linha.getCodLinha().equals(codLinha)){
					return linha;
				}
			}
		}catch(FileNotFoundException e){
			log.error("Arquivo linhas.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo linhas.dat não encontrado");
			log.error(e);
		}
		return null;
	}	
	
	/**
	 * Copies every schedule, unfiltered, into a new list model; on failure the model is empty.
	 */
	public static DefaultListModel carregaTodosHorarios(){
		DefaultListModel dlmHorarios = new DefaultListModel();
		try{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/horario.dat"));
			List lsHorarios = (List) in.readObject();
			in.close();

			for(int i = 0; i < lsHorarios.size(); i++){
				Horario horario = (Horario) lsHorarios.get(i);
				dlmHorarios.addElement(horario);
			}			
		}catch(FileNotFoundException e){
			log.error("Arquivo horario.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo horario.dat não encontrado");
			log.error(e);
		}
		return dlmHorarios;		
	}	
	
	public static DefaultListModel carregaHorarioEmpresaSentido(Integer codLinha, String sentido){
		DefaultListModel dlmHorarios = new DefaultListModel();
		try{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/horario.dat"));
			Vector lsHorarios = (Vector) in.readObject();
			in.close();
			for(int i = 0; i < lsHorarios.size(); i++){
				Horario horario = (Horario) lsHorarios.get(i);
				// Line code must be equal as an Integer, and direction is compared ignoring case,
				// so "i" and "I" select the same schedules; all matches are kept in file order.
				if(horario.getCodLinha().equals(codLinha) && horario.getSentido().equalsIgnoreCase(sentido)){
					dlmHorarios.addElement(horario);
				}
			}			
		}catch(FileNotFoundException e){
			log.error("Arquivo horario.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo horario.dat não encontrado");
			log.error(e);
		}
		return dlmHorarios;		
	}
	
	
	public static Horario carregaHorario(Integer codServico, String sentido)
			throws java.io.IOException, ClassNotFoundException {
		Horario horario = null;
		try{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/horario.dat"));
			List lsHorarios = (List) in.readObject();
			in.close();
			for(int i = 0; i < lsHorarios.size(); i++){
				horario = (Horario) lsHorarios.get(i);
				// The stored service code is compared with the text form of codServico, so 15
				// matches only if the Horario holds "15"; direction is compared case-sensitively
				// here, unlike carregaHorarioEmpresaSentido.
				if(horario.getCodServico().equals(codServico.toString()) && horario.getSentido().equals(sentido)){
					return horario;
				}
			}
		}catch(FileNotFoundException e){
			log.error("Arquivo horario.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo horario.dat não encontrado");
			log.error(e);
		}		
		return null;		
	}
	
	public static Vector carregaTipoPagamento(){
		Vector lsTipoPagamento = new Vector();
		try{
			ObjectInputStream in =  new ObjectInputStream(new FileInputStream("/vendedor/tipo_pagamento.dat"));
			// The initial empty Vector is replaced only after a successful read, so a failure
			// returns that empty Vector rather than null.
			lsTipoPagamento = (Vector) in.readObject();
			in.close();			
		}catch(FileNotFoundException e){
			log.error("Arquivo tipo_pagamento.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo tipo_pagamento.dat não encontrado");
			log.error(e);
		}
		return lsTipoPagamento;
	}
	
	public static Vector carregaFormaPagamento(){
		// Same pattern as carregaTipoPagamento: a successful read replaces the empty Vector;
		// otherwise the empty one is returned.
		Vector lsFormaPagamento = new Vector();
		try{
			ObjectInputStream in =  new ObjectInputStream(new FileInputStream("/vendedor/forma_pagamento.dat"));
			lsFormaPagamento = (Vector) in.readObject();
			in.close();			
		}catch(FileNotFoundException e){
			log.error("Arquivo forma_pagamento.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo forma_pagamento.dat não encontrado");
			log.error(e);
		}		
		return lsFormaPagamento;
	}	
	
	public static List carregaOperacao(Integer codLinha){
		List lsOperacao = new ArrayList();
		List lsOperacaoFinal = new ArrayList();
		try{
			ObjectInputStream in =  new ObjectInputStream(new FileInputStream("/vendedor/operacao.dat"));
			lsOperacao = (List) in.readObject();
			// Keeps every operation whose line code equals codLinha, in file order; a line with no
			// operations yields an empty list.
			for(int i = 0; i < lsOperacao.size(); i++){
				if(((Operacao)lsOperacao.get(i)).getCodLinha().equals(codLinha)){
					lsOperacaoFinal.add(lsOperacao.get(i));
				}
			}
			in.close();			
			return lsOperacaoFinal;
		}catch(FileNotFoundException e){
			log.error("Arquivo operacao.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo operacao.dat não encontrado");
			log.error(e);
		}		
		

		return lsOperacao;
	}	
	
	public static Operacao localizaOperacao(Integer codLinha, String origem, String destino){
		Operacao operacao = null;
		
		try{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/operacao.dat"));
			List lsOperacao = (List) in.readObject();			
			in.close();
			for(int i = 0; i < lsOperacao.size(); i++){
				operacao = (Operacao) lsOperacao.get(i);
				// All three keys must match: line code as an Integer, and origin and destination
				// through the text form of their codes. The first operation satisfying them is
				// returned.
				if (operacao.getCodLinha().equals(codLinha)
						&& operacao.getCodOrigem().toString().equals(origem)
						&& operacao.getCodDestino().toString().equals(destino)) {
					return operacao;
				}
			}
			
		}catch(FileNotFoundException e){
			log.error("Arquivo operacao.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo operacao.dat não encontrado");
			log.error(e);
		}		
		// Runs after a search with no match and after a logged read failure, recording the three
		// search keys at error level for diagnosis.
		log.error("Operação não encontrada");
		log.error("CodLinha: " + codLinha);
		log.error("Origem: " + origem);
		log.error("Destino: " + destino);
		return null;
	}
	
	public static List carregaDeho(Integer codServico) throws java.io.IOException, ClassNotFoundException{
		// Logs every requested service code at error level, even on successful calls.
		log.error("CodServico deho: " + codServico);
		List lsDeho = null;
		List lsDehoFinal = new ArrayList();
		try{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/detalhe_horario.dat"));
			lsDeho = (List) in.readObject();
			for(int i = 0; i < lsDeho.size(); i++){
				// Collects every schedule detail for the service, in file order; a missing file
				// leaves the result empty, never null.
				if(((DetalheHorario)lsDeho.get(i)).getCodServico().equals(codServico)){
					lsDehoFinal.add(lsDeho.get(i));
				}
			}
			in.close();
		}catch(FileNotFoundException e){
			log.error("Arquivo detalhe_horario.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo detalhe_horario.dat não encontrado");
			log.error(e);
		}		
		return lsDehoFinal;		
	}
	public static HashMap carregaLocalidades() throws IOException, ClassNotFoundException{
		HashMap hsLocalidades = new HashMap();		
		
		try{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/localidade.dat"));
			List lsLocalidade = (List) in.readObject();
			for(int i = 0; i < lsLocalidade.size(); i++){
				Localidade localidade = (Localidade) lsLocalidade.get(i);
				// Keyed by the locality code object; if two entries share a code, the later one in
				// the file replaces the earlier.
				hsLocalidades.put(localidade.getCodLocalidade(), localidade);
			}		
			in.close();
		}catch(FileNotFoundException e){
			log.error("Arquivo localidade.dat não encontrado");
			log.error(e);
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo localidade.dat não encontrado");
			log.error(e);
		}
		// The size is logged even after a failure, where it reads 0 because the map was never
		// filled.
		log.error("Tamanho localidades: " + hsLocalidades.size());		
		return hsLocalidades;
	}
	
	public static PDA carregaPDA(){
		PDA pda = null;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/pda.dat"));
			// The file holds a single PDA object, not a list; null is returned when it is missing
			// or cannot be read.
			pda = (PDA)in.readObject();
			in.close();
		}catch (FileNotFoundException e) {
			log.error("Arquivo pda.dat não encontrado");
			log.error(e);
		}catch (IOException e) {
			log.error(e); 
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo pda.dat não encontrado");
			log.error(e);
		}
		return pda;
	}
	
	public static Vector carregaSuperLinhas(){
		Vector lsSuperLinha = new Vector();
		try{
			ObjectInputStream in =  new ObjectInputStream(new FileInputStream("/vendedor/super_linha.dat"));
			lsSuperLinha = (Vector) in.readObject();
			in.close();			
		}catch(FileNotFoundException e){
			log.error("Arquivo super_linha.dat não encontrado");
			log.error(e);
			// A missing file returns null, but other read errors return the empty Vector, so
			// callers must handle both null and empty.
			return null;			
		}catch(IOException e){
			log.error(e);
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo super_linha.dat não encontrado");
			log.error(e);
		}		
		return lsSuperLinha;		
	}
	
	public static SuperLinha carregaSuperLinha(int codSuperLinha, int codHorarioSuperLinha, int sequencia){
		
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/super_linha.dat"));
			List lsSuperLinha = (List)in.readObject();
			
			
			for(int i = 0; i < lsSuperLinha.size(); i ++){
				SuperLinha superLinha = (SuperLinha)lsSuperLinha.get(i); 
				// Matches on super line code, schedule code and sequence together; intValue() is
				// taken from each stored field, and the first match closes the stream and returns.
				if((superLinha.getCodSuperLinha().intValue() == codSuperLinha) && 
						(superLinha.getCodHorarioSuperLinha().intValue() == codHorarioSuperLinha) &&
						(superLinha.getSequencia().intValue() == sequencia))
					{
						in.close();
						return superLinha;
					}
				
			}
			
			in.close();			
		}catch (FileNotFoundException e) {
			log.error("Arquivo super_linha.dat não encontrado");
			log.error(e);
		}catch (IOException e) {
			log.error(e); 
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo super_linha.dat não encontrado");
			log.error(e);
		}
				
		return null;
	}
	
	/**
	 * Text-file counterpart of carregaSuperLinhaPorCodLinha: each line is normalized, split and
	 * turned into a SuperLinha before comparing, and I/O errors propagate to the caller.
	 */
	public static SuperLinha carregaSuperLinhaPorCodLinhaText(int codSuperLinha, int codHorarioSuperLinha, int codLinha) throws IOException {
			// The reader is closed only on the two return paths inside this method, since no try
			// block wraps the loop.
			BufferedReader reader = new BufferedReader(new FileReader("/vendedor/super_linha.txt"));
			String linha = reader.readLine();
			while(linha != null && linha.length() >= 0){
				// Turns an empty quoted field "" into "-". For example, "A";;"";;"3" becomes
				// "A";;"-";;"3".
				linha = FileUtil.replaceAll(linha, "\"\"", "\"-\"");
				// Strips all quotes. Continuing the example, "A";;"-";;"3" becomes A;;-;;3.
				linha = FileUtil.replaceAll(linha, "\"", "");
				// An empty unquoted field appears as four semicolons. Because splitStr drops empty
				// tokens, it needs this "-" placeholder to keep later columns at their positions:
				// A;;;;3 becomes A;;-;;3.
				linha = FileUtil.replaceAll(linha, ";;;;", ";;-;;");
				// The result is indexed by the column constants on SuperLinha. A line with fewer
				// fields than the largest index used throws ArrayIndexOutOfBoundsException.
				String[] dados = FileUtil.splitStr(linha, TOKEN);
				SuperLinha superLinha = new SuperLinha();
				// "-" marks an empty column, and its field on the SuperLinha is left unset.
				// Numeric columns go through Integer.parseInt, so non-numeric text throws
				// NumberFormatException.
				if(!dados[SuperLinha.CLASSE].equals("-"))
					superLinha.setClasse(dados[SuperLinha.CLASSE]);
				if(!dados[SuperLinha.COD_EMPRESA].equals("-"))
					superLinha.setCodEmpresa(dados[SuperLinha.COD_EMPRESA]);
				if(!dados[SuperLinha.COD_SERVICO].equals("-"))
					superLinha.setCodServico(new Integer(Integer.parseInt(dados[SuperLinha.COD_SERVICO])));
				if(!dados[SuperLinha.COD_LINHA].equals("-"))
					superLinha.setCodLinha(new Integer(Integer.parseInt(dados[SuperLinha.COD_LINHA])));
				if(!dados[SuperLinha.DESC_LINHA].equals("-"))
					superLinha.setDescLinha(dados[SuperLinha.DESC_LINHA]);
				if(!dados[SuperLinha.SEQUENCIA].equals("-"))
					superLinha.setSequencia(new Integer(Integer.parseInt(dados[SuperLinha.SEQUENCIA])));
				if(!dados[SuperLinha.COD_SUPER_LINHA].equals("-"))
					superLinha.setCodSuperLinha(new Integer(Integer.parseInt(dados[SuperLinha.COD_SUPER_LINHA])));
				if(!dados[SuperLinha.COD_HORARIO_SUPER_LINHA].equals("-"))
					superLinha.setCodHorarioSuperLinha(new Integer(Integer.parseInt(dados[SuperLinha.COD_HORARIO_SUPER_LINHA])));
				
				// equals is called on the boxed argument, so a field left null by a "-" column
				// simply fails to match instead of throwing. The first line matching all three
				// codes is returned.
				if(new Integer(codSuperLinha).equals(superLinha.getCodSuperLinha()) && 
						new Integer(codHorarioSuperLinha).equals(superLinha.getCodHorarioSuperLinha()) &&
						new Integer(codLinha).equals(superLinha.getCodLinha()))
					{
						reader.close();
						return superLinha;
					}				
				linha = reader.readLine();
			}
			reader.close();				
		return null;
	}	
	
	public static SuperLinha carregaSuperLinhaPorCodLinha(int codSuperLinha, int codHorarioSuperLinha, int codLinha){
		
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream("/vendedor/super_linha.dat"));
			List lsSuperLinha = (List)in.readObject();
			
			
			for(int i = 0; i < lsSuperLinha.size(); i ++){
				SuperLinha superLinha = (SuperLinha)lsSuperLinha.get(i); 
				// Same search as carregaSuperLinha but keyed on line code instead of sequence; the
				// first entry matching all three values is returned, otherwise null.
				if((superLinha.getCodLinha().intValue() == codLinha) && 
						(superLinha.getCodSuperLinha().intValue() == codSuperLinha) &&
						(superLinha.getCodHorarioSuperLinha().intValue() == codHorarioSuperLinha))
					{
						in.close();
						return superLinha;
					}
				
			}
			in.close();
			
		}catch (FileNotFoundException e) {
			log.error("Arquivo super_linha.dat não encontrado");
			log.error(e);
		}catch (IOException e) {
			log.error(e); 
		}catch(ClassNotFoundException e){
			log.error("Classe do arquivo super_linha.dat não encontrado");
			log.error(e);
		}
				
		return null;
	}
	
	@Deprecated
	public static void geraArquivoVenda() throws IOException{
		// Creates the output directory, with any missing parents, before the writer opens a file
		// inside it.
		File file = new File ("/vendedor/textFiles/");				
		if (!file.exists())
			file.mkdirs();						
	    // append is false, so each call overwrites vendas.txt with the full current list.
	    BufferedWriter out = new BufferedWriter(new FileWriter("/vendedor/textFiles/vendas.txt", false));
	    ArrayList lsVendas = Utilidades.carregarVendas();					
	    
	    for(int i = 0; i < lsVendas.size();i++){
	        // Each record is written as its toString() on its own line, and the writer is flushed
	        // after every record.
	        out.write(lsVendas.get(i).toString());	        
	        out.flush();
	        out.newLine();
	    }
	    out.flush();
	    out.close();		
	}
	
	@Deprecated
	public static void geraArquivoViagem() throws IOException{
		File file = new File ("/vendedor/textFiles/");				
		if (!file.exists())
			file.mkdirs();						
	    BufferedWriter out = new BufferedWriter(new FileWriter("/vendedor/textFiles/viagens.txt", false));
	    ArrayList lsViagem = Utilidades.carregarViagensFechadas();
								
	    
	    for(int i = 0; i < lsViagem.size();i++){
	        out.write(lsViagem.get(i).toString());	        
	        out.flush();
	        out.newLine();
	    }
	    out.flush();
	    out.close();		
	}	
	
	/**
	 * Same process as the other writers, overwriting caixas.txt with one toString() line per
	 * closed cash record from Utilidades.carregarCaixasFechadosXML.
	 */
	public static void geraArquivoCaixa() throws IOException{
		File file = new File ("/vendedor/textFiles/");				
		if (!file.exists())
			file.mkdirs();						
	    BufferedWriter out = new BufferedWriter(new FileWriter("/vendedor/textFiles/caixas.txt", false));
	    ArrayList lsCaixas = Utilidades.carregarCaixasFechadosXML();			
	    
	    for(int i = 0; i < lsCaixas.size();i++){
	        out.write(lsCaixas.get(i).toString());	        
	        out.flush();
	        out.newLine();
	    }
	    out.flush();
	    out.close();		
	}	
	
	/**
	 * Splits on any character in delims and never returns empty tokens. For example, "A;;-;;3"
	 * with ";;" gives [A, -, 3], and "A;;;;3" gives [A, 3]. The array is sized by countTokens
	 * before filling.
	 */
	public static String [] splitStr(String str, String delims) {
		int i = 0;
		StringTokenizer st = new StringTokenizer(str, delims);
		String [] s = new String[st.countTokens()];
		while (st.hasMoreTokens()) {
			s[i] = st.nextToken();
			i++;
		}
		return s;
	}
	
	public static String replaceAll(String source, String toReplace, String replacement) 
	{  
		// If there is no occurrence, the source string is returned as is. Otherwise the last one
		// is replaced first.
		int idx = source.lastIndexOf( toReplace );
		  
		if ( idx != -1 ) 
		{
			// Substitui de trás para frente para que os índices da string original continuem válidos
			StringBuffer ret = new StringBuffer( source );
			ret = ret.replace( idx, idx+toReplace.length(), replacement );
		    
			// The search moves left from just before the previous match in the unchanged source.
			// For example, replacing "\"" with "" in "\"A\"" removes the quote at index 2, then
			// the one at index 0, giving "A".
			while ( ( idx = source.lastIndexOf( toReplace, idx-1 ) ) != -1 ) 
		    {
				ret = ret.replace( idx, idx+toReplace.length(), replacement );
		    }
			source = ret.toString();
		}
		return source;
	}
}
