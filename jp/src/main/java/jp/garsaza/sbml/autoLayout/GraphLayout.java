/*
 * Computes an automatic layout for an SBML model and returns rectangles for its compartments and
 * species. doLayout first builds a tree of compartment dummies rooted at a "default" compartment
 * and hangs every species and some reaction nodes under their compartment. It also builds one
 * undirected graph whose edges come from reactions. setBoxSize then sizes the tree bottom-up. For
 * each compartment it splits the children into connected subgraphs and runs a breadth-first
 * placement: rings are laid on circles and other neighbours on fan-shaped arcs, each pointed away
 * from an already placed vertex. The mutable field spread is shared between structureLayout and
 * sectorLayout and lasts for one sectorLayout call.
 */
package jp.garsaza.sbml.autoLayout;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

import jp.caldatra.mathematics.geometry.plane.RingShape;
import jp.caldatra.mathematics.graph.Edge;
import jp.caldatra.mathematics.graph.GraphAnalyzer;
import jp.caldatra.mathematics.graph.Ring;
import jp.caldatra.mathematics.graph.UndirectedGraph;
import jp.caldatra.mathematics.graph.Vertex;
import jp.caldatra.statistics.Histogram;
import jp.caldatra.util.DebugPrinter;
import jp.caldatra.util.ProgramersException;
import jp.caldatra.util.Queue;

import org.sbml.libsbml.Compartment;
import org.sbml.libsbml.ListOf;
import org.sbml.libsbml.Model;
import org.sbml.libsbml.ModifierSpeciesReference;
import org.sbml.libsbml.Reaction;
import org.sbml.libsbml.Species;
import org.sbml.libsbml.SpeciesReference;

/**
 * Positions are relative coordinates set through DummyAlias; a vertex whose coordinate is already
 * set is never moved by the layout helpers below.
 */
public class GraphLayout implements AutoLayout {

    /**
     * Padding in layout units that is added to every per-vertex arc length and to minimum radii,
     * and used as the root's starting x and y.
     */
    protected static final double SPACE = 40.0;
    /**
     * Default angle, a quarter turn, over which sectorLayout fans the unplaced neighbours of a
     * vertex.
     */
    protected static final double SPREAD = Math.PI / 2.0;

    /**
     * Fan angle for the next sectorLayout call; structureLayout widens it to a full circle for a
     * hub root, and sectorLayout restores SPREAD when it finishes.
     */
    private double spread = SPREAD;

    /**
     * Id of the root compartment; species without a compartment and compartments without an
     * outside are attached under it.
     */
    private static final String DEFAULT = "default";
    /**
     * Builds the compartment/species/reaction structure, lays it out through setBoxSize, and
     * collects bounds in model order; throws when a species names an unknown compartment or a
     * reaction names an unknown species.
     */
    public AutoLayoutResult doLayout(Model model) throws Exception {
        ArrayList cDummies = new ArrayList();
        ArrayList sDummies = new ArrayList();
        // The root always exists; it is put into cDummies, and so gets reported bounds, only when
        // the model itself declares a compartment with id "default".
        CompartmentDummy rootDefault = new CompartmentDummy(DEFAULT);
        UndirectedGraph allg = new UndirectedGraph();

        ListOf listOfCompartments = model.getListOfCompartments();
        for (int i = 0; i < listOfCompartments.size(); i++) {
            Compartment c = (Compartment) listOfCompartments.get(i);
            String cid = c.getId();
            if (cid.equals(DEFAULT)) {
                cDummies.add(rootDefault);
            } else {
                CompartmentDummy cDummy = new CompartmentDummy(cid);
                // An empty outside means top level, so the compartment is nested directly under
                // the root.
                if (c.getOutside().equals("")) {
                    cDummy.setOutside(DEFAULT);
                } else {
                    cDummy.setOutside(c.getOutside());
                }
                cDummies.add(cDummy);
            }
        }
        // Parent links are resolved in a second pass because a compartment's outside may be
        // declared later in the model list than the compartment itself.
        ListIterator ili = cDummies.listIterator(0);
        while (ili.hasNext()) {
            CompartmentDummy cDummy = (CompartmentDummy) ili.next();
            if (cDummy.getId().equals(DEFAULT)) {
                continue;
            }
            String outside = cDummy.getOutside();
            if (outside.equals(DEFAULT)) {
                rootDefault.addChild(cDummy);
            } else {
                // Finds the first other compartment whose id equals outside; when none matches,
                // the compartment is attached to no parent.
                ListIterator jli = cDummies.listIterator(0);
                while (jli.hasNext()) {
                    CompartmentDummy cd = (CompartmentDummy) jli.next();
                    if (cd != cDummy) {
                        if (cd.getId().equals(outside)) {
                            cd.addChild(cDummy);
                            break;
                        }
                    }
                }
            }
        }

        ListOf listOfSpecies = model.getListOfSpecies();
        for (int i = 0; i < listOfSpecies.size(); i++) {
            Species s = (Species) listOfSpecies.get(i);
            String compartment = s.getCompartment();
            if (compartment.equals("")) {
                compartment = DEFAULT;
            }
            SpeciesDummy sDummy = new SpeciesDummy(s.getId());
            sDummy.setOutside(compartment);
            sDummies.add(sDummy);
            // Every species becomes a graph vertex, even one that takes part in no reaction.
            allg.addVertex(sDummy);
            if (!compartment.equals(DEFAULT)) {
                ListIterator jli = cDummies.listIterator(0);
                boolean found = false;
                while (jli.hasNext()) {
                    CompartmentDummy cd = (CompartmentDummy) jli.next();
                    if (cd.getId().equals(compartment)) {
                        cd.addChild(sDummy);
                        found = true;
                        break;
                    }
                }
                // Unlike compartments, a species with an unknown compartment aborts the whole
                // layout.
                if (!found) {
                    throw new Exception("Compartment (id=" +
                                        compartment +
                                        ") of Species (id=" + s.getId() +
                                        ") was not found.");
                }
            } else {
                rootDefault.addChild(sDummy);
            }
        }

        // Reactions lacking reactants or products add nothing to the graph, so their modifiers are
        // not linked either.
        for (int i = 0; i < model.getListOfReactions().size(); i++) {
            Reaction r = model.getListOfReactions().get(i);
            ListOf reactants = r.getListOfReactants();
            ListOf products = r.getListOfProducts();
            ListOf modifiers = r.getListOfModifiers();
            int msize = (int) modifiers.size();

            int rsize = (int) reactants.size();
            int psize = (int) products.size();

            if ( rsize == 0 || psize == 0 ) continue;

            // A plain one-to-one conversion with no modifiers is drawn as a direct
            // species-to-species edge, with no reaction node.
            if ( rsize == 1 && psize == 1 && msize == 0 ) {

                SpeciesDummy rSD = findSpecies(sDummies, ((SpeciesReference)reactants.get(0)).getSpecies(), r);
                SpeciesDummy pSD = findSpecies(sDummies, ((SpeciesReference)products.get(0)).getSpecies(), r);

                // A reaction whose reactant and product are the same species adds no self-loop.
                if(rSD != pSD) {
                    try {
                        allg.addEdge(rSD, pSD);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            } else {
                // Any other reaction gets its own node, linked to every reactant, product and
                // modifier, so it sits at the hub of a star.
                NodeDummy nDummy = new NodeDummy(r.getId());
                allg.addVertex(nDummy);

                // Counts the compartments of all participants; a participant listed twice is
                // counted twice.
                Histogram comps = new Histogram();

                for (int j = 0; j < rsize; j++) {
                    SpeciesDummy rSD = findSpecies(sDummies, ((SpeciesReference)reactants.get(j)).getSpecies(), r);
                    comps.add(rSD.getOutside());
                    // A failing addEdge is only printed, so the remaining participants and
                    // reactions are still processed.
                    try {
                        allg.addEdge(rSD, nDummy);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                for (int j = 0; j < psize; j++) {
                    SpeciesDummy pSD = findSpecies(sDummies, ((SpeciesReference)products.get(j)).getSpecies(), r);
                    comps.add(pSD.getOutside());
                    try {
                        allg.addEdge(nDummy, pSD);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                for (int j = 0; j < msize; j++) {
                    SpeciesDummy mSD = findSpecies(sDummies, ((ModifierSpeciesReference)modifiers.get(j)).getSpecies(), r);
                    comps.add(mSD.getOutside());
                    try {
                        allg.addEdge(nDummy, mSD);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The reaction node is placed in the compartment that most of its participants
                // share; with reactants in A, A and a product in B, the mode is A.
                Object[] obj = comps.getMode();
                String compartment = (String)obj[0];
                nDummy.setOutside(compartment);

                if (compartment.equals(DEFAULT)) {
                    rootDefault.addChild(nDummy);
                } else {
                    // If the chosen compartment id matches no dummy, the node gets no parent and
                    // is not laid out.
                    ListIterator jli = cDummies.listIterator(0);
                    while (jli.hasNext()) {
                        CompartmentDummy cd = (CompartmentDummy) jli.next();
                        if (cd.getId().equals(compartment)) {
                            cd.addChild(nDummy);
                            break;
                        }
                    }
                }

            }
        }

        // structureLayout treats a tag equal to a subgraph index as membership, so every tag is
        // cleared to -1 first and no stale value can match index 0 or higher.
        allg.resetAllVertexTagsBy(-1);

        rootDefault.setTreeLevel(0);
        rootDefault.abstractLinks();
        rootDefault.setAllTreeTag(-1);


        // Sizes and lays out the whole tree recursively; the root's returned size decides the
        // document size below.
        setBoxSize(rootDefault);

        // Anchors the tree by giving the root's parent the origin as position.
        rootDefault.setParentPosition(new Point2D.Double());

        Point2D.Double rootSize = rootDefault.getBoxSize();

        DebugPrinter.println(2, "default compartment " + rootSize.x + " " +
                             rootSize.y);

        AutoLayoutResult result = new AutoLayoutResult();

        // The document is at least D_SIZE in each dimension and grows to hold the root box;
        // fractions are truncated by the int casts.
        Dimension documentSize = new Dimension((int) Math.max(D_SIZE.x,
                rootSize.x), (int) Math.max(D_SIZE.y, rootSize.y));
        result.setDocumentSize(documentSize);

        // Compartment bounds are added in cDummies order, which follows the model's compartment
        // list, so index i matches the i-th compartment.
        ListIterator li = cDummies.listIterator(0);
        while (li.hasNext()) {
            CompartmentDummy cd = (CompartmentDummy) li.next();
            result.addCompartmentBounds(cd.getBounds());
            DebugPrinter.println(2, li.previousIndex() + " : " +
                                 cd.getBounds().getX() + " " +
                                 cd.getBounds().getY() + " " +
                                 cd.getBounds().getWidth() + " " +
                                 cd.getBounds().getHeight());
        }
        // Species bounds likewise follow the model's species list order.
        li = sDummies.listIterator(0);
        while (li.hasNext()) {
            SpeciesDummy sd = (SpeciesDummy) li.next();
            result.addSpeciesBounds(sd.getBounds());
            DebugPrinter.println(2, li.previousIndex() + " : " +
                                 sd.getBounds().getX() + " " +
                                 sd.getBounds().getY() + " " +
                                 sd.getBounds().getWidth() + " " +
                                 sd.getBounds().getHeight());
        }
        return result;
    }

    /**
     * @return the species among sDummies with the given id
     * @throws Exception when the reaction r names a species that the model does not hold
     */
    private SpeciesDummy findSpecies(ArrayList sDummies, String id, Reaction r) throws Exception {
        // Linear search returning the first dummy with a matching id, so each lookup costs time
        // proportional to the species count.
        ListIterator li = sDummies.listIterator(0);
        while (li.hasNext()) {
            SpeciesDummy sd = (SpeciesDummy) li.next();
            if (id.equals(sd.getId())) {
                return sd;
            }
        }
        throw new Exception("Species (id=" + id + ") of Reaction (id=" + r.getId() + ") was not found.");
    }

    /**
     * Post-order sizing: every child compartment is laid out and sized before its own parent,
     * because a parent's layout needs the children's box sizes.
     */
    public Point2D.Double setBoxSize(CompartmentDummy cDummy) {
        UndirectedGraph children = cDummy.getChildren();
        double area = 0;
        ListIterator li = children.listIterator(0);
        while (li.hasNext()) {
            DummyAlias v = (DummyAlias) li.next();
            if (v instanceof CompartmentDummy) {
                // Recurses before the child's box size is read, so p holds the already finished
                // size.
                setBoxSize((CompartmentDummy) v);
                Point2D.Double p = v.getBoxSize();
                area += 0.08 * (p.x * p.y);
            } else if (v instanceof SpeciesDummy) {
                Point2D.Double p = v.getBoxSize();
                area += p.x * p.y;
            }
        }
        area = Math.sqrt(area);
        double width = 4.0 * area;
        double height = 3.0 * area;
        try {
            // A layout failure is printed and sizing still proceeds with whatever coordinates were
            // set.
            structureLayout(cDummy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The compartment's own size comes from its box calculation after the children have been
        // placed.
        Point2D.Double boxSize = cDummy.setBoxSize();
        DebugPrinter.println(2, "box size in setBoxSize " + boxSize.x + " " +
                             boxSize.y);
        return boxSize;
    }

    /**
     * Places the children of one compartment, one connected subgraph at a time, by a breadth-first
     * walk; rings are placed whole when first reached and other unplaced neighbours are fanned out
     * around the current vertex.
     */
    private void structureLayout(CompartmentDummy cDummy) throws
            ProgramersException {
        UndirectedGraph children = cDummy.getChildren();
        // Splits the children into connected subgraphs and orders them before any vertex is
        // placed.
        children.toConnectedSubgraphs();
        children.sortSubgraphsGreater();
        int subgraphsize = children.getNumberOfSubgraphs();
        DebugPrinter.println(2, "Number of subgraphs = " + subgraphsize);
        for (int index = 0; index < subgraphsize; index++) {
            UndirectedGraph ug = (UndirectedGraph) children.getConnectedSubgraph(
                    index);
            DebugPrinter.println(2, "subgraph: " + index + "  size: " + ug.size());
            // Ring detection failure is printed; that subgraph is then laid out without the
            // missing rings.
            try {
                GraphAnalyzer.ringRecognize(ug);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ug.sortRingsListGreater();
        }
        // Traversal flags must be cleared before the walk, since isTraversed decides whether a
        // served vertex is processed.
        children.resetVertexTraversed();
        for (int index = 0; index < subgraphsize; index++) {
            UndirectedGraph ug = (UndirectedGraph) children.getConnectedSubgraph(
                    index);
            // Tags each vertex with its subgraph index; the walk uses this to reject or skip
            // vertices outside the current subgraph.
            ug.resetAllVertexTagsBy(index);
        }
        for (int index = 0; index < subgraphsize; index++) {
            UndirectedGraph ug = (UndirectedGraph) children.getConnectedSubgraph(
                    index);

            // Works on a copy so that rings removed below, once placed, stay in the subgraph's own
            // list.
            LinkedList rings = new LinkedList(ug.getRingsList());
            Queue q = new Queue();

            DummyAlias prof = new NodeDummy("profile_default");
            prof.setRelativeCoordinateByCenter(new Point2D.Double(0.0, 0.0));

            DummyAlias root = null;
            if (rings.size() <= 0) {
                // without rings, start from the vertex with the most links
                int maxlinks = Integer.MIN_VALUE;
                // Ties keep the earliest vertex, since only a strictly larger link count replaces
                // the choice.
                int rootindex = 0;
                ListIterator ugli = ug.listIterator(0);
                while (ugli.hasNext()) {
                    int links = ( (Vertex) ugli.next()).getNumberOfLinkedVertex();
                    if (maxlinks < links) {
                        maxlinks = links;
                        rootindex = ugli.previousIndex();
                    }
                }
                root = (DummyAlias) ug.get(rootindex);
                // A root with more than five links gets a full-circle fan for its first
                // sectorLayout call.
                if (maxlinks > 5) {
                    spread = 2.0 * Math.PI;
                }
            } else {
                // With rings, the walk starts from the first vertex of the first ring in the
                // sorted list.
                root = (DummyAlias) ( (Ring) rings.get(0)).get(0);
            }

            // The root is the only vertex placed directly; every other position is derived from
            // placed vertices.
            root.setRelativeCoordinateByCenter(new Point2D.Double(SPACE, SPACE));
            q.append(root);
            while (!q.isEmpty()) {
                DummyAlias v = (DummyAlias) q.serve();
                // The queue should hold only vertices of the current subgraph; anything else means
                // the membership tags are inconsistent.
                if (v.getTag() != index) {
                    throw new ProgramersException(
                            "ERROR, appended a vertex in other graph, not connected to the current graph.");
                }
                // A vertex can be queued several times before it is served; only its first serving
                // does work.
                if (!v.isTraversed()) {
                    v.traversed();
                    if (v.isInRing()) {
                        boolean found = false;
                        int ring_it_index = 0;
                        // Repeats until no remaining ring contains v, so a vertex shared by
                        // several rings places all of them in turn.
                        do {
                            found = false;
                            Ring r = null;
                            // Resumes at the index of the last removal; rings before it were
                            // already checked and did not contain v.
                            ListIterator li = rings.listIterator(ring_it_index);
                            while (li.hasNext()) {
                                r = (Ring) li.next();
                                if (r.includes(v)) {
                                    ring_it_index = li.previousIndex();
                                    found = true;
                                    // Each ring is removed once placed, so it is laid out exactly
                                    // once per subgraph.
                                    li.remove();
                                    break;
                                }

                            }
                            if (found) {
                                DummyAlias s = null;
                                boolean another = false;
                                // Looks for a second placed vertex of this subgraph on the ring;
                                // if found, the ring must pass through both points.
                                ListIterator rli = r.listIterator(0);
                                while (rli.hasNext()) {
                                    s = (DummyAlias) rli.next();
                                    if (s.isCoordinateSet()) {
                                        if ( (s != v) && (s.getTag() == index)) {
                                            another = true;
                                            break;
                                        }
                                    }
                                }
                                if (another) {
                                    DebugPrinter.println(2, "ring vertical");
                                    ringLayoutVerticalToLine(r, v, s);
                                } else {
                                    // With no ring of its own yet, v's ring grows away from a
                                    // placed neighbour, or from prof when none is placed.
                                    RingShape rs = v.getRingShape();
                                    if (rs == null) {
                                        DummyAlias prev = null;
                                        boolean prevfound = false;
                                        ListIterator vli = v.listIterator(0);
                                        while (vli.hasNext()) {
                                            prev = (DummyAlias) ( (Edge) vli.next()).
                                                    getEndPoint();
                                            // Only a traversed neighbour of this subgraph counts;
                                            // when none is found, prev holds the last endpoint but
                                            // is ignored.
                                            if (prev.isTraversed()) {
                                                if (prev.getTag() != index) {
                                                    continue;
                                                }
                                                prevfound = true;
                                                break;
                                            }
                                        }
                                        if (prevfound) {
                                            DebugPrinter.println(2,
                                                    "ring from traversed source");
                                            ringLayoutFromSource(r, v, prev);
                                        } else {
                                            DebugPrinter.println(2,
                                                    "ring from profile");
                                            ringLayoutFromSource(r, v, prof);
                                        }
                                    } else {
                                        // When v already sits on a placed ring, the new ring is
                                        // pushed away from that ring's centre, so the two circles
                                        // lie on opposite sides of v.
                                        DummyAlias vc = new NodeDummy(
                                                "v_ring_center");
                                        vc.setRelativeCoordinateByCenter(rs.
                                                getCenter());
                                        DebugPrinter.println(2,
                                                "ring from center of another ring as source");
                                        ringLayoutFromSource(r, v, vc);
                                    }

                                }
                                // Ring members are queued so their own branches get expanded
                                // later.
                                rli = r.listIterator(0);
                                while (rli.hasNext()) {
                                    DummyAlias da = (DummyAlias) rli.next();
                                    if (!da.isTraversed()) {
                                        q.append(da);
                                    }
                                }
                            }
                        } while (found);
                    }

                    // Collects the neighbours in this subgraph that still have no coordinate;
                    // already placed ones are left where they are.
                    ArrayList sector = new ArrayList();
                    ListIterator eli = v.listIterator(0);
                    while (eli.hasNext()) {
                        DummyAlias e = (DummyAlias) ( (Edge) eli.next()).
                                       getEndPoint();
                        if (e.getTag() != index) {
                            continue;
                        }
                        if (!e.isCoordinateSet()) {
                            sector.add(e);
                        }
                    }

                    if (sector.size() > 0) {
                        // The fan direction comes from the line from a source through v: a
                        // traversed neighbour, the last processed vertex, or v's ring centre, so
                        // branches point outward from rings.
                        if (v.getRingShape() == null) {
                            DummyAlias prev = null;
                            boolean prevfound = false;
                            ListIterator vli = v.listIterator(0);
                            while (vli.hasNext()) {
                                prev = (DummyAlias) ( (Edge) vli.next()).
                                        getEndPoint();
                                if (prev.isTraversed()) {
                                    if (prev.getTag() != index) {
                                        continue;
                                    }
                                    prevfound = true;
                                    break;
                                }
                            }
                            if (prevfound) {
                                DebugPrinter.println(2, "sector form traversed");
                                sectorLayout(sector, v, prev);
                            } else {
                                DebugPrinter.println(2, "sector form profile");
                                sectorLayout(sector, v, prof);
                            }
                        } else {
                            Point2D.Double c = v.getRingShape().getCenter();
                            DummyAlias center = new NodeDummy("ring_center");
                            center.setRelativeCoordinateByCenter(c);
                            DebugPrinter.println(2, "sector form ring center");
                            sectorLayout(sector, v, center);
                        }

                        ListIterator sli = sector.listIterator(0);
                        while (sli.hasNext()) {
                            DummyAlias da = (DummyAlias) sli.next();
                            if (!da.isTraversed()) {
                                q.append(da);
                            }
                        }

                    }
                    // The next vertex that has no traversed neighbour fans away from this one.
                    prof = v;

                }

            }
            // Bounds are updated after each subgraph so the compartment covers all placed
            // children.
            cDummy.calcBounds(ug);
        }
        // Tags go back to -1 so the next compartment's walk starts from cleared tags.
        children.resetAllVertexTagsBy( -1);
    }

    /**
     * Places a ring's unplaced members on a circle that touches v and lies on the side of v away
     * from s, keeping v on the circle; returns the circle centre.
     */
    private Point2D.Double ringLayoutFromSource(Ring r, DummyAlias v,
                                                DummyAlias s) {

        ArrayList arcList = new ArrayList();
        double round = 0;
        int linkedindex = 0;
        ListIterator li = r.listIterator(0);
        while (li.hasNext()) {
            DummyAlias da = (DummyAlias) li.next();
            double arc = 0.0;
            if (da == v) {
                linkedindex = li.previousIndex();
            }
            // Each member claims an arc of 1.4 times its larger box side plus SPACE, so the
            // circumference grows with member size.
            arc = 1.40 * da.getLargerBoxSize() + SPACE;
            arcList.add(new Double(arc));
            round += arc;
        }

        // Chooses the radius so the summed arcs form exactly one circumference.
        double radius = round / (2.0 * Math.PI);
        double rinv = 1.0 / radius;

        int ringsize = arcList.size();
        double[] anglestep = new double[ringsize];

        // anglestep[i] is the angle from member i to member i+1: half of each one's arc divided by
        // the radius; the steps sum to 2π. Example: three members of box size 50 each claim 110,
        // round is 330, radius is about 52.5, and each step is 2π/3.
        for (int i = 0; i < ringsize; i++) {
            int iprevious = (i - 1 + ringsize) % ringsize;
            double arc = 0.5 * ((Double) arcList.get(i)).doubleValue() * rinv;
            anglestep[iprevious] += arc;
            anglestep[i] += arc;
        }

        Point2D.Double vcenter = v.getRelativeCoordinateOfCenter();
        Point2D.Double scenter = s.getRelativeCoordinateOfCenter();

        double vx = vcenter.x;
        double vy = vcenter.y;
        double sx = scenter.x;
        double sy = scenter.y;

        // Unit vector from s to v; the centre is one radius beyond v along it.
        double[] center = unitVector(vx, vy, sx, sy);

        center[0] = vx + center[0] * radius;
        center[1] = vy + center[1] * radius;

        RingShape rs = new RingShape(center[0], center[1], radius);

        double angleadjust = 0;
        for (int i = 0; i < linkedindex; i++) {
            angleadjust += anglestep[i];
        }
        // Offsets the start angle so that v's own angle is the direction back toward s; v then
        // maps exactly onto its current point.
        angleadjust = Math.PI - angleadjust + center[2];

        double theta = 0.0;
        li = r.listIterator(0);
        while (li.hasNext()) {
            DummyAlias da = (DummyAlias) li.next();
            if (!da.isCoordinateSet()) {
                double x = center[0] + radius * Math.cos(theta + angleadjust);
                double y = center[1] + radius * Math.sin(theta + angleadjust);
                da.setRelativeCoordinateByCenter(new Point2D.Double(x, y));
            }
            // A member keeps the first ring shape it received; later rings do not overwrite it.
            if (da.getRingShape() == null) {
                da.setRingShape(rs);
            }
            theta += anglestep[li.previousIndex()];
        }

        return new Point2D.Double(center[0], center[1]);
    }

    /**
     * Places a ring through two already placed members v and s: the centre lies on the
     * perpendicular bisector of v-s, on the side chosen to avoid rings already around v or s;
     * returns the centre used.
     */
    private Point2D.Double ringLayoutVerticalToLine(Ring r, DummyAlias v,
            DummyAlias s) {

        ArrayList arcList = new ArrayList();
        double round = 0;
        int vindex = 0;
        int sindex = 0;
        ListIterator li = r.listIterator(0);
        // Records the list positions of v and s; both start at 0 and keep that value if the member
        // is not found.
        while (li.hasNext()) {
            DummyAlias da = (DummyAlias) li.next();
            double arc = 0.0;
            if (da == v) {
                vindex = li.previousIndex();
            } else if (da == s) {
                sindex = li.previousIndex();
            }
            arc = 1.4 * da.getLargerBoxSize() + SPACE;
            arcList.add(new Double(arc));
            round += arc;
        }

        double radius = round / (2.0 * Math.PI);
        double rinv = 1.0 / radius;

        int ringsize = arcList.size();
        double[] anglestep = new double[ringsize];

        for (int i = 0; i < ringsize; i++) {
            int iprevious = (i - 1 + ringsize) % ringsize;
            double arc = 0.5 * ((Double) arcList.get(i)).doubleValue() * rinv;
            anglestep[iprevious] += arc;
            anglestep[i] += arc;
        }

        Point2D.Double vcenter = v.getRelativeCoordinateOfCenter();
        Point2D.Double scenter = s.getRelativeCoordinateOfCenter();

        double vx = vcenter.x;
        double vy = vcenter.y;
        double sx = scenter.x;
        double sy = scenter.y;

        DebugPrinter.println(2, "vindex:" + vindex);
        DebugPrinter.println(2, "sindex:" + sindex);
        DebugPrinter.println(2, "v:" + vx + " " + vy);
        DebugPrinter.println(2, "s:" + sx + " " + sy);

        // chord holds the unit direction from s to v, its angle in chord[2] and the distance in
        // chord[3].
        double[] chord = unitVector(vx, vy, sx, sy);
        // unit vector perpendicular to the chord v-s
        double[] center = unitVector(sy, vx, vy, sx);

        DebugPrinter.println(2, "e:" + center[0] + " " + center[1]);

        double dist = chord[3];
        double angleadjust = 0.0;

        for (int i = 0; i < vindex; i++) {
            angleadjust += anglestep[i];
        }

        double anglearc = 0.0;
        int center_rotation = 1;
        int index_order = 1;

        // anglearc is the angle swept along the ring between the lower and the higher of the two
        // positions; index_order records whether v comes first.
        if (vindex < sindex) {
            for (int i = vindex; i < sindex; i++) {
                anglearc += anglestep[i];
            }
            angleadjust = 0.5 * (Math.PI - anglearc) + chord[2] - angleadjust;
            index_order = 1;
        } else {
            for (int i = sindex; i < vindex; i++) {
                anglearc += anglestep[i];
            }
            angleadjust = 0.5 * (anglearc - Math.PI) + chord[2] - angleadjust;
            index_order = -1;
        }

        DebugPrinter.println(2, "|v-s| " + dist);
        DebugPrinter.println(2, "theta_0-v " + angleadjust);
        DebugPrinter.println(2, "theta_v-s " + anglearc);
        DebugPrinter.println(2, "theta_chord" + chord[2]);
        DebugPrinter.println(2, "theta_0 " + angleadjust);

        // Distance from the chord midpoint to a centre that sees the chord under anglearc.
        // Example: dist 100 and anglearc π/2 give 50/tan(π/4) = 50; with s at (0,0) and v at
        // (100,0) the candidates are (50,50) and (50,-50).
        double perpsize = 0.5 * dist / Math.tan(0.5 * anglearc);

        double mx = 0.5 * (vx + sx);
        double my = 0.5 * (vy + sy);

        // cp_f lies on the side the perpendicular points to, cp_b on the opposite side.
        Point2D.Double cp_f = new Point2D.Double(mx + center[0] * perpsize,
                my + center[1] * perpsize);
        Point2D.Double cp_b = new Point2D.Double(mx - center[0] * perpsize,
                my - center[1] * perpsize);

        RingShape rs_v = v.getRingShape();
        RingShape rs_s = s.getRingShape();

        Point2D.Double cp = null;
        // A negative dot product means an existing ring centre lies behind the chord, so the front
        // candidate is taken, and the reverse otherwise.
        if ( (rs_v == null)) {
            if (rs_s == null) {
                center_rotation = 1;
            } else {
                Point2D.Double center_s = rs_s.getCenter();
                if ( ( (center[0] * (center_s.x - sx) +
                        center[1] * (center_s.y - sy)) < 0.0)) {
                    center_rotation = 1;
                } else {
                    center_rotation = -1;
                }
            }
        } else if (rs_s == null) {
            Point2D.Double center_v = rs_v.getCenter();
            if ( ( (center[0] * (center_v.x - vx) +
                    center[1] * (center_v.y - vy)) < 0.0)) {
                center_rotation = 1;
            } else {
                center_rotation = -1;
            }
        } else {
            Point2D.Double center_v = rs_v.getCenter();
            Point2D.Double center_s = rs_s.getCenter();
            double c_cv = center[0] * (center_v.x - vx) +
                          center[1] * (center_v.y - vy);
            double c_cs = center[0] * (center_s.x - sx) +
                          center[1] * (center_s.y - sy);
            // When both rings lie on the same side, the other side is taken; when they straddle
            // the chord, the candidate overlapping them less wins.
            if ( (c_cv * c_cs) > 0.0) {
                if (c_cv < 0.0) {
                    center_rotation = 1;
                } else {
                    center_rotation = -1;
                }
            } else {
                RingShape rs_f = new RingShape(cp_f, radius);
                RingShape rs_b = new RingShape(cp_b, radius);
                if (rs_f.overlappingAreaWith(rs_v) +
                        rs_f.overlappingAreaWith(rs_s) <
                        rs_b.overlappingAreaWith(rs_v) +
                        rs_b.overlappingAreaWith(rs_s)) {
                    center_rotation = 1;
                } else {
                    center_rotation = -1;
                }
            }
        }

        if (center_rotation == 1) {
            cp = cp_f;
        } else {
            cp = cp_b;
        }

        int rotation_sign = 1;

        // The start angle is written for cp_b with rising indices; for the other two cases the
        // placement is mirrored across the chord line and walked backward, so v still lands on its
        // own point.
        if ( (index_order * center_rotation) > 0) {
            rotation_sign = -1;
            angleadjust = 2.0 * chord[2] - angleadjust;
        } else {
            rotation_sign = 1;
        }

        DebugPrinter.println(2, "c:" + cp.x + " " + cp.y);

        RingShape rs = new RingShape(cp, radius);

        double theta = 0.0;
        li = r.listIterator(0);
        while (li.hasNext()) {
            DummyAlias da = (DummyAlias) li.next();
            if (!da.isCoordinateSet()) {
                double x = cp.x + radius * Math.cos(theta + angleadjust);
                double y = cp.y + radius * Math.sin(theta + angleadjust);
                da.setRelativeCoordinateByCenter(new Point2D.Double(x, y));
            }
            if (da.getRingShape() == null) {
                da.setRingShape(rs);
            }
            theta += rotation_sign * anglestep[li.previousIndex()];
        }

        return cp;
    }

    /**
     * Fans the unplaced vertices das on an arc centred on v, symmetric about the direction from s
     * through v; the arc spans the current spread angle unless a minimum radius enlarges it.
     */
    private void sectorLayout(ArrayList das, DummyAlias v, DummyAlias s) {
        double[] arcList = new double[das.size()];
        double totalarc = 0;
        double maxBox = Double.MIN_VALUE;
        ListIterator li = das.listIterator(0);
        while (li.hasNext()) {
            int index = li.nextIndex();
            DummyAlias da = (DummyAlias) li.next();
            // Each vertex claims its larger box side plus SPACE along the arc.
            arcList[index] = da.getLargerBoxSize() + SPACE;
            if (da.getLargerBoxSize() > maxBox) {
                maxBox = da.getLargerBoxSize();
            }
            totalarc += arcList[index];
        }

        // Radius chosen so the claimed arcs fill the angle spread. Example: three vertices of box
        // size 40 claim 80 each; 240 over π/2 gives a radius of about 152.8.
        double radius = totalarc / spread;
        DebugPrinter.println(2, "arc , radius: " + totalarc + " , " + radius);

        double rinv = 1.0 / radius;
        double[] anglestep = new double[arcList.length];

        // anglestep[i] is the angle from vertex i to i+1; the last entry wraps to vertex 0 and is
        // left out of totalangle below. In the example each step is 80/152.8, about π/6.
        for (int i = 0; i < anglestep.length; i++) {
            int inext = ( (i + 1) % anglestep.length);
            anglestep[i] = 0.5 * (arcList[i] + arcList[inext]) * rinv;
        }

        // Radius is raised so fanned vertices clear v's box; the steps are already fixed, so a
        // larger radius only moves them farther apart. In the example the floor is 0.7*(40+40)+40
        // = 96, so 152.8 stays.
        if (radius < (0.7 * (v.getLargerBoxSize() + maxBox) + SPACE)) {
            radius = 0.7 * (v.getLargerBoxSize() + maxBox) + SPACE;
        }

        DebugPrinter.println(2, "arc , radius: " + totalarc + " , " + radius);

        double totalangle = 0;
        // Angle from the first to the last fanned vertex; in the example it is π/3.
        for (int i = 0; i < anglestep.length - 1; i++) {
            totalangle += anglestep[i];
        }

        DebugPrinter.println(2, "total angle: " + totalangle);

        Point2D.Double vcenter = v.getRelativeCoordinateOfCenter();
        Point2D.Double scenter = s.getRelativeCoordinateOfCenter();

        double vx = vcenter.x;
        double vy = vcenter.y;
        double sx = scenter.x;
        double sy = scenter.y;

        DebugPrinter.println(2, "v:" + vx + " " + vy);
        DebugPrinter.println(2, "s:" + sx + " " + sy);

        double[] center = unitVector(vx, vy, sx, sy);

        // Starts half the total angle before the s-to-v direction so the fan is centred on it; the
        // example gives angles dir-π/6, dir and dir+π/6.
        double angleadjust = center[2] - 0.5 * totalangle;

        DebugPrinter.println(2, "theta_0-c:" + center[2]);
        DebugPrinter.println(2, "theta_0-i:" + angleadjust);

        double theta = 0.0;
        li = das.listIterator(0);
        while (li.hasNext()) {
            DummyAlias da = (DummyAlias) li.next();
            // Already placed vertices keep their coordinates but still use up their angular slot.
            if (!da.isCoordinateSet()) {
                double x = vx + radius * Math.cos(theta + angleadjust);
                double y = vy + radius * Math.sin(theta + angleadjust);
                da.setRelativeCoordinateByCenter(new Point2D.Double(x, y));
            }
            theta += anglestep[li.previousIndex()];
        }

        // Restores the default so a full-circle fan applies to this one call only.
        spread = SPREAD;
    }

    /**
     * Returns the unit vector from (sx, sy) to (vx, vy), its angle and the distance.
     */
    private double[] unitVector(double vx, double vy, double sx, double sy) {
        double x = vx - sx;
        double y = vy - sy;
        double norm = Math.sqrt(x * x + y * y);
        double ninv = 1.0 / norm;
        x *= ninv;
        y *= ninv;
        double angle = 0.0;
        // acos accepts only -1 to 1, so values pushed just outside by rounding are mapped to 0 or
        // π directly.
        if (1.0 < x) {
            angle = 0.0;
        } else if (x < -1.0) {
            angle = Math.PI;
        } else {
            angle = Math.acos(x);
        }
        // acos gives 0 to π; a negative y flips the sign, so the angle lies between -π and π.
        if (y < 0) {
            angle = -angle;
        }
        return new double[] {
                x, y, angle, norm
        };

    }

}
