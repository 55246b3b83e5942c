/*
 * Holds a run as a time array plus three value tables, each with one row per variable and one
 * column per time point: value for the neq variables, avalue for nass and pvalue for nconst, with
 * name arrays alongside. The int-argument constructor allocates only the outer row arrays, so each
 * row must be supplied through setValue, setAvalue or setPvalue before any getter or writer
 * touches it. outputFile and printConcentrationTimeCourse transpose the tables into one text line
 * per time point; getOutputFile reads such a file back into time and value.
 */
package jp.co.melrodex.celldesigner.simulation;

public class CvodeResults {
    int ntime;
    int neq;
    int nass;
    int nconst;
    double time[];
    String species[];
    String ass_parameter[];
    String parameter[];

    double value[][];
    double avalue[][];
    double pvalue[][];

    private String path;
    private String parameterInfo;
    
    private CvodeResults(){
    }

    public CvodeResults(int ntime, int neq, int nass, int nconst){
        this();
        init(ntime,neq,nass,nconst);
    }

    private void init(int ntime, int neq, int nass, int nconst){
        this.ntime = ntime;
        this.neq = neq;
        this.nass = nass;
        this.nconst = nconst;

        // Rows stay null until set, and each row must hold at least ntime entries for the writers.
        this.value = new double[neq][];
        this.avalue = new double[nass][];
        this.pvalue = new double[nconst][];
    }

    public void setTime(double time[]){
        this.time = time;
    }

    public void setSpecies(String species[]){
        this.species = species;
    }

    public void setAss_parameter(String ass_parameter[]){
        this.ass_parameter = ass_parameter;
    }

    public void setParameter(String parameter[]){
        this.parameter = parameter;
    }

    /**
     * Stores the row array itself, indexed by time point, so value[i][t] is variable i at time t.
     */
    public void setValue(int i,double value[]){
        this.value[i] = value;
    }

    public void setAvalue(int i,double avalue[]){
        this.avalue[i] = avalue;
    }

    public void setPvalue(int i,double pvalue[]){
        this.pvalue[i] = pvalue;
    }

    public double getTime(int i){
        return this.time[i];
    }

    public String getSpecies(int i){
        return this.species[i];
    }

    public String getAss_parameter(int i){
        return this.ass_parameter[i];
    }

    public String getParameter(int i){
        return this.parameter[i];
    }

    public int getNumberOfTimePoint(){
        return this.ntime;
    }

    public int getNeq(){
        return this.neq;
    }

    public int getNass(){
        return this.nass;
    }

    public int getNconst(){
        return this.nconst;
    }

    public double getValue(int i,int j){
        return this.value[i][j];
    }

    public double getAvalue(int i,int j){
        return this.avalue[i][j];
    }

    public double getPvalue(int i,int j){
        return this.pvalue[i][j];
    }

    public void outputFile(String filename)
    throws java.io.IOException{
        java.io.PrintWriter pw = new java.io.PrintWriter(
                             new java.io.FileWriter(filename));
        try{

        // The loops are bounded by the counts, not by array lengths, so time must hold at least
        // ntime entries. Line t writes getValue(j, t), reading column t of each variable's row.
        for(int i=0;i<this.ntime;i++){
            pw.print(getTime(i) + " ");
            for(int j=0;j<this.neq;j++){
                pw.print(getValue(j,i) + " ");
            }
            for(int j=0;j<this.nass;j++){
                pw.print(getAvalue(j,i) + " ");
            }
            for(int j=0;j<this.nconst;j++){
                pw.print(getPvalue(j,i) + " ");
            }
            pw.println();
        }
        }finally{
            pw.close();
        }
    }

    // Each line: time followed by space-separated values, stored as equation values
    public void getOutputFile(String filename)
    throws java.io.IOException{
        // Only time, ntime, value and neq are replaced. nass, nconst, avalue and pvalue keep their
        // earlier contents, which outputFile and printConcentrationTimeCourse still iterate
        // against the new ntime.
        java.io.FileReader in = new java.io.FileReader(filename);
        java.io.BufferedReader bufferedReader = new java.io.BufferedReader(in);
        try{
        String s = null;

        java.util.ArrayList valueAll = new java.util.ArrayList();
        java.util.ArrayList timeAll  = new java.util.ArrayList();

        while((s = bufferedReader.readLine()) != null){
            java.util.StringTokenizer token = new java.util.StringTokenizer(s," ");
            int j=0;
            java.util.ArrayList valueEach = new java.util.ArrayList();
            while(token.hasMoreElements()){
                String storeToken = token.nextToken();
                if(j == 0){
                    timeAll.add(storeToken);
                }else{
                    valueEach.add(storeToken);
                }
                j++;
            }
            valueAll.add(valueEach);
        }

        this.time = new double[timeAll.size()];
        this.ntime = timeAll.size();
        java.util.ArrayList valueEach2 = (java.util.ArrayList)valueAll.get(0);
        // The table is transposed back on reading: the lines "0.0 1.0 2.0" and "1.0 0.8 2.2" give
        // ntime 2, neq 2, value[0] = {1.0, 0.8} and value[1] = {2.0, 2.2}. Every value column,
        // including any written from avalue or pvalue, becomes an equation row.
        this.value = new double[valueEach2.size()][timeAll.size()];
        this.neq = valueEach2.size();

        for(int i=0;i<timeAll.size();i++){
            String s1 = (String)timeAll.get(i);
            this.time[i] = Double.parseDouble(s1);

            java.util.ArrayList valueEach3 = (java.util.ArrayList)valueAll.get(i);
            // A line longer than the first throws ArrayIndexOutOfBoundsException at value[j], and
            // a shorter one leaves zeros. An empty file fails earlier, at valueAll.get(0).
            for(int j=0;j<valueEach3.size();j++){
                String s2 = (String)valueEach3.get(j);
                this.value[j][i] = Double.parseDouble(s2);
            }
        }

        }finally{
            bufferedReader.close();
            in.close();
        }
    }
    
    /**
     * Same layout as outputFile, printed to standard output.
     */
    public void printConcentrationTimeCourse(){
        for(int i=0;i<this.ntime;i++){
            System.out.print(getTime(i) + " ");
            for(int j=0;j<this.neq;j++){
                System.out.print(getValue(j,i) + " ");
            }
            for(int j=0;j<this.nass;j++){
                System.out.print(getAvalue(j,i) + " ");
            }
            for(int j=0;j<this.nconst;j++){
                System.out.print(getPvalue(j,i) + " ");
            }
            System.out.println();
        }
    }
    
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
    
    public String getParameterInfo()
    {
        return parameterInfo;
    }
    
    public void setParameterInfo(String parameterInfo)
    {
        this.parameterInfo = parameterInfo;
    }

}
