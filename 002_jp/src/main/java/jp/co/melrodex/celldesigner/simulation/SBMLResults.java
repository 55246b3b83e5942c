/*
 * Holds one simulation run as a shared time array plus four TimeCourse tables (species,
 * compartments, parameters, fluxes), and moves it to and from a plain-text file. outputFile writes
 * each non-empty table as a header line, then one row per entry of time, giving the time first and
 * then that table's values, all separated by spaces. getOutputFile parses such a file back. It
 * replaces time, timepoints and each table that has rows, and leaves any table absent from the
 * file as it was. time must be set before outputFile or printConcentrationTimeCourse is called.
 */
package jp.co.melrodex.celldesigner.simulation;

/**
 * Written as labelled sections, one per category, each with its own time column; on reading, all
 * sections share the species times, or without species rows those of the first section with rows.
 */
public class SBMLResults {
    
    /**
     * Set by the constructor, by setTimepoints and by getOutputFile (to the count of times read),
     * but outputFile and printConcentrationTimeCourse loop over time.length instead.
     */
    private int timepoints;
    /**
     * Row i of every table is read against time[i] for i from 0 to time.length-1, so each written
     * table needs that many rows.
     */
    private double time[];
    private TimeCourse species;
    private TimeCourse compartments;
    private TimeCourse parameters;
    private TimeCourse fluxes;   
    private String path;
    /**
     * Starts as the empty string, unlike path, which starts null; it is only stored and returned
     * here.
     */
    private String parameterInfo = "";
    
    /**
     * getOutputFile compares whole lines against these headers with equals, so a header with
     * surrounding spaces is not recognised and is read as data in the current section.
     */
    private static final String SPECIES = "#species";
    private static final String COMPARTMENTS = "#compartments";
    private static final String PARAMETERS = "#parameters";
    private static final String FLUXES = "#fluxes";
    
    private SBMLResults(){
    }

    /**
     * Keeps the caller's array reference rather than a copy, so later changes to that array show
     * through getTime.
     */
    public SBMLResults(int timepoints,double time[]){
        this();
        init(timepoints,time);
    }

    private void init(int timepoints,double time[]){
        this.timepoints = timepoints;
        this.time = time;
    }
    public void setTimepoints(int nout){
        this.timepoints = nout;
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

    public int getTimepoints(){
        return this.timepoints;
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

    /**
     * Overwrites filename. A section is written only when its table is non-null and getNum_val()
     * is positive; an absent section is then simply kept as-is by getOutputFile. PrintWriter
     * records write errors instead of throwing them, so the declared IOException can only come
     * from opening the file.
     */
    public void outputFile(String filename)
    throws java.io.IOException{
        java.io.PrintWriter pw = new java.io.PrintWriter(
                             new java.io.FileWriter(filename));
        try{
        // Species columns are counted from the first row of getValues(), while the other three
        // sections count getNames(). Either way, every row below time.length must hold that many
        // values.
        if(species != null && this.species.getNum_val() > 0){        
            // The header ends with a bare newline, while rows end with println's platform
            // separator; readLine accepts both.
            pw.print(SPECIES + '\n');
            for(int i=0;i<time.length;i++){
                pw.print(getTime(i) + " ");
                for(int j=0;j<this.species.getValues()[0].length;j++){
                    pw.print(this.species.getValue(i,j) + " ");
                }
                pw.println();
            }
        }
        
        if(compartments != null && this.compartments.getNum_val() > 0){
            pw.print(COMPARTMENTS + '\n');
            for(int i=0;i<time.length;i++){
                pw.print(getTime(i) + " ");
                for(int j=0;j<this.compartments.getNames().length;j++){
                    pw.print(this.compartments.getValue(i,j) + " ");
                }
                pw.println();
            }
        }

        if(parameters != null && this.parameters.getNum_val() > 0){
            pw.print(PARAMETERS + '\n');
            for(int i=0;i<time.length;i++){
                pw.print(getTime(i) + " ");
                for(int j=0;j<this.parameters.getNames().length;j++){
                    pw.print(this.parameters.getValue(i,j) + " ");
                }
                pw.println();
            }
        }

        if(fluxes != null && this.fluxes.getNum_val() > 0){
            pw.print(FLUXES + '\n');
            for(int i=0;i<time.length;i++){
                pw.print(getTime(i) + " ");
                for(int j=0;j<this.fluxes.getNames().length;j++){
                    pw.print(this.fluxes.getValue(i,j) + " ");
                }
                pw.println();
            }
        }
        
        }finally{
            // Closing in finally flushes the buffered output and releases the file even if a
            // TimeCourse call throws partway through a section.
            pw.close();
        }
    }

    // Sections start with a header line; time values are taken from the species section, or
    // from the first section with rows when species has none
    public void getOutputFile(String filename)
    throws java.io.IOException{
        // Works in two passes: first each line is split into a time token and value tokens
        // collected per section, then each section with rows is parsed into a new TimeCourse.
        java.io.FileReader in = new java.io.FileReader(filename);
        java.io.BufferedReader bufferedReader = new java.io.BufferedReader(in);
        try{
        String s = null;
        // Lines before the first recognised header leave mode empty, so they match no branch and
        // are skipped.
        String mode = "";
        java.util.ArrayList speciesAll = new java.util.ArrayList();
        java.util.ArrayList compartmentsAll = new java.util.ArrayList();
        java.util.ArrayList parametersAll = new java.util.ArrayList();
        java.util.ArrayList fluxesAll = new java.util.ArrayList();
        java.util.ArrayList timeAll  = new java.util.ArrayList();
        
        while((s = bufferedReader.readLine()) != null){
            // Runs of spaces count as one delimiter, and the trailing space that outputFile writes
            // is dropped, so the row "0.5 1.0 2.0 " yields the three tokens 0.5, 1.0 and 2.0.
            java.util.StringTokenizer token = new java.util.StringTokenizer(s," ");
            if(s.equals(SPECIES)){
                mode = SPECIES;
                continue;
            }else if(s.equals(COMPARTMENTS)){
                mode = COMPARTMENTS;
                continue;
            }else if(s.equals(PARAMETERS)){
                mode = PARAMETERS;
                continue;
            }else if(s.equals(FLUXES)){
                mode = FLUXES;
                continue;
            }
    
            // The species section records the times, or without species rows the first section
            // with rows; the other sections drop their first token.
            if(mode.equals(SPECIES)){
                // A blank line adds an empty value row but no time, which shifts later rows out of
                // step with the times they are paired with by index.
                int j=0;
                java.util.ArrayList valueEach = new java.util.ArrayList();
                while(token.hasMoreElements()){
                    String storeToken = token.nextToken();
                    if(j == 0){
                        // Species times are added unconditionally, so the species section must
                        // come first, as outputFile writes it. A species section after a
                        // compartment section with rows would append a second run of times.
                        timeAll.add(storeToken);
                    }else{
                        valueEach.add(storeToken);
                    }
                    j++;
                }            
                speciesAll.add(valueEach);
                
            }else if(mode.equals(COMPARTMENTS)){
                int j=0;
                java.util.ArrayList valueEach = new java.util.ArrayList();
                while(token.hasMoreElements()){
                    String storeToken = token.nextToken();
                    if(j != 0){
                        valueEach.add(storeToken);
                    }else if(speciesAll.isEmpty() && compartmentsAll.size() == timeAll.size()){
                        timeAll.add(storeToken);
                    }
                    j++;
                }            
                compartmentsAll.add(valueEach);

            }else if(mode.equals(PARAMETERS)){
                int j=0;
                java.util.ArrayList valueEach = new java.util.ArrayList();
                while(token.hasMoreElements()){
                    String storeToken = token.nextToken();
                    if(j != 0){
                        valueEach.add(storeToken);
                    }else if(speciesAll.isEmpty() && parametersAll.size() == timeAll.size()){
                        timeAll.add(storeToken);
                    }
                    j++;
                }            
                parametersAll.add(valueEach);
                
            }else if(mode.equals(FLUXES)){
                if(!s.equals(mode)){
                    int j=0;
                    java.util.ArrayList valueEach = new java.util.ArrayList();
                    while(token.hasMoreElements()){
                        String storeToken = token.nextToken();
                        if(j != 0){
                            valueEach.add(storeToken);
                        }else if(speciesAll.isEmpty() && fluxesAll.size() == timeAll.size()){
                            timeAll.add(storeToken);
                        }
                        j++;
                    }            
                    fluxesAll.add(valueEach);
                }
            }
        }
        
        
        // A file with no sections changes nothing. Without species rows the times come from the
        // next section that has rows.
        if(speciesAll.size() > 0){
            // Rows are sized by the time count and columns by the first row's value count. A
            // shorter later row leaves trailing zeros, and a longer one throws
            // ArrayIndexOutOfBoundsException at value[j].
            this.time = new double[timeAll.size()];
            java.util.ArrayList valueEach2 = (java.util.ArrayList)speciesAll.get(0);
            this.species = new TimeCourse(time.length,valueEach2.size());
            this.timepoints = timeAll.size();
            // num_val becomes the column count read, so a reloaded table passes outputFile's
            // getNum_val() > 0 check whenever its first row has values.
            this.species.setNum_val(valueEach2.size());
        
            for(int i=0;i<timeAll.size();i++){
                String s1 = (String)timeAll.get(i);
                // A non-numeric token makes Double.parseDouble throw NumberFormatException,
                // abandoning the load after time and earlier tables may already have been
                // replaced.
                this.time[i] = Double.parseDouble(s1);
    
                java.util.ArrayList valueEach3 = (java.util.ArrayList)speciesAll.get(i);
                double value[] = new double[valueEach2.size()];
                for(int j=0;j<valueEach3.size();j++){
                    String s2 = (String)valueEach3.get(j);
                    value[j] = Double.parseDouble(s2);
                    
                }
                this.species.setValue(i,value);
            }
        }
                
        if(compartmentsAll.size() > 0){
            // Rebuilt from the same times, so time always ends up equal to the times read.
            this.time = new double[timeAll.size()];
            java.util.ArrayList valueEach2 = (java.util.ArrayList)compartmentsAll.get(0);
            this.compartments = new TimeCourse(time.length,valueEach2.size());
            this.timepoints = timeAll.size();
            this.compartments.setNum_val(valueEach2.size());
        
            // Rows pair with the times by index. A section with fewer rows than there are times
            // throws IndexOutOfBoundsException, and extra rows are ignored.
            for(int i=0;i<timeAll.size();i++){
                String s1 = (String)timeAll.get(i);
                this.time[i] = Double.parseDouble(s1);
    
                java.util.ArrayList valueEach3 = (java.util.ArrayList)compartmentsAll.get(i);
                double value[] = new double[valueEach2.size()];
                for(int j=0;j<valueEach3.size();j++){
                    String s2 = (String)valueEach3.get(j);
                    value[j] = Double.parseDouble(s2);
                    
                }
                this.compartments.setValue(i,value);
            }
        }
        
        if(parametersAll.size() > 0){
            this.time = new double[timeAll.size()];
            java.util.ArrayList valueEach2 = (java.util.ArrayList)parametersAll.get(0);
            this.parameters = new TimeCourse(time.length,valueEach2.size());
            this.timepoints = timeAll.size();
            this.parameters.setNum_val(valueEach2.size());
        
            for(int i=0;i<timeAll.size();i++){
                String s1 = (String)timeAll.get(i);
                this.time[i] = Double.parseDouble(s1);
    
                java.util.ArrayList valueEach3 = (java.util.ArrayList)parametersAll.get(i);
                double value[] = new double[valueEach2.size()];
                for(int j=0;j<valueEach3.size();j++){
                    String s2 = (String)valueEach3.get(j);
                    value[j] = Double.parseDouble(s2);
                    
                }
                this.parameters.setValue(i,value);
            }
        }

        if(fluxesAll.size() > 0){
            this.time = new double[timeAll.size()];
            java.util.ArrayList valueEach2 = (java.util.ArrayList)fluxesAll.get(0);
            this.fluxes = new TimeCourse(time.length,valueEach2.size());
            this.timepoints = timeAll.size();
            this.fluxes.setNum_val(valueEach2.size());
        
            for(int i=0;i<timeAll.size();i++){
                String s1 = (String)timeAll.get(i);
                this.time[i] = Double.parseDouble(s1);
    
                java.util.ArrayList valueEach3 = (java.util.ArrayList)fluxesAll.get(i);
                double value[] = new double[valueEach2.size()];
                for(int j=0;j<valueEach3.size();j++){
                    String s2 = (String)valueEach3.get(j);
                    value[j] = Double.parseDouble(s2);
                    
                }
                this.fluxes.setValue(i,value);
            }
        }
        
        
        }finally{
            // Closing the BufferedReader also closes the FileReader it wraps, so the second close
            // has no further effect.
            bufferedReader.close();
            in.close();
        }
    }
    
    /**
     * Prints one line per time with species, compartment, parameter and flux values in that order,
     * each sized by getNum_val(). All four tables must be non-null here, or a NullPointerException
     * is thrown; outputFile instead skips null tables.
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
            for(int j=0;j<this.fluxes.getNum_val();j++){
                System.out.print(this.fluxes.getValue(i,j) + " ");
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
