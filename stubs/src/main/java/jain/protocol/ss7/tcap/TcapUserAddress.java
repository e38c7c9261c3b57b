// Stand-in for the JAIN TCAP user address, which no registry serves.
package jain.protocol.ss7.tcap;

public class TcapUserAddress {
}
