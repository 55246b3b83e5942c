/*
 * Holds one run as a shared time array plus six TimeCourse tables, and moves it to and from a
 * headerless text file with one line per time point. outputFile writes the time followed by that
 * row's species, compartment and parameter values; fluxes, jacobians and odes are stored and
 * returned but never written or printed. getOutputFile reads such a file back into species alone,
 * so the compartment and parameter columns reload as extra species columns.
 */
package jp.co.melrodex.celldesigner.simulation;

public class AllResults {
    /**
     * Set by the constructor and by setNout; getOutputFile overwrites it with the value count of
     * the first line, not the line count.
     */
    int nout;
    double time[];

    TimeCourse species;
    TimeCourse compartments;
    TimeCourse parameters;
    TimeCourse fluxes;
    TimeCourse jacobians;
    TimeCourse odes;


    private String path;
    private String parameterInfo;
    
    private AllResults(){
    }

    public AllResults(int nout,double time[]){
        this();
        init(nout,time);
    }

    private void init(int nout,double time[]){
        this.nout = nout;
        this.time = time;
    }
    public void setNout(int nout){
        this.nout = nout;
    }

    public void setTime(double time[]){
        this.time = time;
    }

    public void setSpecies(TimeCourse species){
        this.species = species;
    }

    public void setCompartments(TimeCourse compartments){
        this.compartments = compartments;
    }

    public void setParameters(TimeCourse parameters){
        this.parameters = parameters;
    }

    public void setFluxes(TimeCourse fluxes){
        this.fluxes = fluxes;
    }

    public void setJacobians(TimeCourse jacobians){
        this.jacobians = jacobians;
    }

    public void setOdes(TimeCourse odes){
        this.odes = odes;
    }

    public int getNout(){
        return this.nout;
    }

    public double[] getTime(){
        return this.time;
    }

    public double getTime(int idx){
        return this.time[idx];
    }

    public TimeCourse getSpecies(){
        return this.species;
    }

    public TimeCourse getCompartments(){
        return this.compartments;
    }

    public TimeCourse getParameters(){
        return this.parameters;
    }

    public TimeCourse getFluxes(){
        return this.fluxes;
    }

    public TimeCourse getJacobians(){
        return this.jacobians;
    }

    public TimeCourse getOdes(){
        return this.odes;
    }

    /**
     * Overwrites filename. species, compartments and parameters must all be non-null, and each
     * must have a row for every index of time. Each line ends with a trailing space, which
     * getOutputFile's tokenizer ignores.
     */
    public void outputFile(String filename)
    throws java.io.IOException{
        java.io.PrintWriter pw = new java.io.PrintWriter(
                             new java.io.FileWriter(filename));
        try{

        for(int i=0;i<time.length;i++){
            pw.print(getTime(i) + " ");
            for(int j=0;j<this.species.getNum_val();j++){
                pw.print(this.species.getValue(i,j) + " ");
            }
            for(int j=0;j<this.compartments.getNum_val();j++){
                pw.print(this.compartments.getValue(i,j) + " ");
            }
            for(int j=0;j<this.parameters.getNum_val();j++){
                pw.print(this.parameters.getValue(i,j) + " ");
            }
            pw.println();
        }
        }finally{
            pw.close();
        }
    }

    // Each line: time followed by space-separated values, read back as species
    public void getOutputFile(String filename)
    throws java.io.IOException{
        // Reads all lines first, then parses them. An empty file makes valueAll.get(0) throw
        // IndexOutOfBoundsException, and compartments, parameters, fluxes, jacobians and odes keep
        // their old values.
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
                    // A blank line adds a value row with no time, so the two lists fall out of
                    // step, because row i is paired with time i by index.
                    timeAll.add(storeToken);
                }else{
                    valueEach.add(storeToken);
                }
                j++;
            }
            valueAll.add(valueEach);
        }

        time = new double[timeAll.size()];
        // Columns are sized by the first line. For the lines "0.0 1.0 2.0" and "1.0 0.8 2.2",
        // species is built with TimeCourse(2, 2) and nout becomes 2. A later shorter line leaves
        // zeros, and a longer one throws ArrayIndexOutOfBoundsException.
        java.util.ArrayList valueEach2 = (java.util.ArrayList)valueAll.get(0);
        species = new TimeCourse(time.length,valueEach2.size());
        nout = valueEach2.size();

        for(int i=0;i<timeAll.size();i++){
            String s1 = (String)timeAll.get(i);
            time[i] = Double.parseDouble(s1);

            java.util.ArrayList valueEach3 = (java.util.ArrayList)valueAll.get(i);
            double value[] = new double[valueEach2.size()];
            for(int j=0;j<valueEach3.size();j++){
                String s2 = (String)valueEach3.get(j);
                value[j] = Double.parseDouble(s2);
            }
            species.setValue(i,value);
        }

        }finally{
            bufferedReader.close();
            in.close();
        }
    }
    
    /**
     * Prints the same columns as outputFile to standard output, with the same requirement that the
     * three tables be non-null.
     */
    public void printConcentrationTimeCourse(){
        for(int i=0;i<time.length;i++){
            System.out.print(getTime(i) + " ");
            for(int j=0;j<this.species.getNum_val();j++){
                System.out.print(this.species.getValue(i,j) + " ");
            }
            for(int j=0;j<this.compartments.getNum_val();j++){
                System.out.print(this.compartments.getValue(i,j) + " ");
            }
            for(int j=0;j<this.parameters.getNum_val();j++){
                System.out.print(this.parameters.getValue(i,j) + " ");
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
