package jp.garsaza.sbml.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.sbml.libsbml.KineticLaw;
import org.sbml.libsbml.Parameter;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.SBase;

/**
 * Shows a predefined rate law chosen in the KineticLawDialogFunctionPanel and, on Apply, puts
 * it into the kinetic law dialog: its math for the reactants (and the first modifier as the
 * enzyme) of the reaction, and the parameters it needs that the kinetic law lacks. Cancel goes
 * back to the function chosen before.
 */
public class KineticLawPredefinedFunctionsDialog extends JDialog {

	private KineticLawDialog kineticLawDialog;
	private KineticLawDialogFunctionPanel functionPanel;

	private ImagePanel imagePanel;
	private JTextField mathTextField;
	private JButton applyButton;
	private JButton cancelButton;

	/**
	 * the function shown: the entry of the function list
	 */
	private String functionName = "";

	public KineticLawPredefinedFunctionsDialog(KineticLawDialog parent, KineticLawDialogFunctionPanel panel) {
		super(parent);
		kineticLawDialog = parent;
		functionPanel = panel;
		jbInit();
	}

	private void jbInit() {
		setTitle("Predefined Function");
		getContentPane().setLayout(new BorderLayout());

		imagePanel = new ImagePanel(300, 150);
		imagePanel.setPreferredSize(new Dimension(300, 150));
		imagePanel.setBackground(Color.white);
		getContentPane().add(imagePanel, BorderLayout.CENTER);

		JPanel southPanel = new JPanel(new BorderLayout());
		mathTextField = new JTextField();
		mathTextField.setEditable(false);
		southPanel.add(new JLabel(" math "), BorderLayout.WEST);
		southPanel.add(mathTextField, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		applyButton = new JButton("Apply");
		applyButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyButton_actionPerformed();
			}
		});
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed();
			}
		});
		buttonPanel.add(applyButton);
		buttonPanel.add(cancelButton);
		southPanel.add(buttonPanel, BorderLayout.SOUTH);
		getContentPane().add(southPanel, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelButton_actionPerformed();
			}
		});
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
	}

	/**
	 * Shows the function of the image: "Mass_Action_Kinetics.png" shows mass action kinetics.
	 * @param imageName the function name plus ".png"
	 */
	public void updateDisplay(String imageName) {
		functionName = imageName.endsWith(".png")
				? imageName.substring(0, imageName.length() - ".png".length()) : imageName;
		setTitle("Predefined Function: " + functionName);
		imagePanel.setImage(imageName);
		imagePanel.repaint();
		mathTextField.setText(createMath(getReaction(), new Vector()));
		mathTextField.setCaretPosition(0);
	}

	private Reaction getReaction() {
		if (kineticLawDialog.getParent() instanceof ReactionDialog) {
			SBase r = ((ReactionDialog) kineticLawDialog.getParent()).getObject();
			if (r instanceof Reaction) {
				return (Reaction) r;
			}
		}
		return null;
	}

	/**
	 * @param parameters gets the ids of the parameters the math uses
	 * @return the math of the function for the reaction
	 */
	private String createMath(Reaction reaction, Vector parameters) {
		if (functionName.equals("Mass_Action_Kinetics")) {
			// v = k1 * S1 * S2 ... (- k2 * P1 * P2 ... for a reversible reaction)
			StringBuffer math = new StringBuffer("k1");
			parameters.add("k1");
			if (reaction != null) {
				for (int i = 0; i < reaction.getNumReactants(); i++) {
					math.append("*").append(reaction.getReactant(i).getSpecies());
				}
				if (reaction.getReversible()) {
					math.append("-k2");
					parameters.add("k2");
					for (int i = 0; i < reaction.getNumProducts(); i++) {
						math.append("*").append(reaction.getProduct(i).getSpecies());
					}
				}
			}
			return math.toString();
		} else if (functionName.equals("Irreversible_Simple_Michaelis-Menten")) {
			// v = kcat * E * S / (Km + S), or Vmax * S / (Km + S) without an enzyme
			String s = "S";
			if (reaction != null && reaction.getNumReactants() > 0) {
				s = reaction.getReactant(0).getSpecies();
			}
			parameters.add("Km");
			if (reaction != null && reaction.getNumModifiers() > 0) {
				parameters.add("kcat");
				return "kcat*" + reaction.getModifier(0).getSpecies() + "*" + s + "/(Km+" + s + ")";
			}
			parameters.add("Vmax");
			return "Vmax*" + s + "/(Km+" + s + ")";
		}
		return "";
	}

	private void applyButton_actionPerformed() {
		Vector parameters = new Vector();
		String math = createMath(getReaction(), parameters);
		if (math.equals("") || kineticLawDialog.getObject() == null) {
			setVisible(false);
			return;
		}
		kineticLawDialog.getMathEditPanel().getTextField().setText(math);
		KineticLaw law = (KineticLaw) kineticLawDialog.getObject();
		for (int i = 0; i < parameters.size(); i++) {
			String id = (String) parameters.elementAt(i);
			if (law.getParameter(id) != null) {
				continue;
			}
			Parameter p = new Parameter(law.getLevel(), law.getVersion());
			p.setId(id);
			p.setValue(1.0);
			kineticLawDialog.updateParameterPanel(p);
		}
		setVisible(false);
	}

	private void cancelButton_actionPerformed() {
		setVisible(false);
		functionPanel.setListSelected(functionPanel.getBeforeSelectedFunction());
	}
}
